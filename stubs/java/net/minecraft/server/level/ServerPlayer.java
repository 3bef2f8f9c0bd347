// Stand-in for Minecraft's ServerPlayer; opening a menu also builds the client copy and its screen when a client runs.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        // The id grows without bound, while Minecraft wraps the counter within 1 to 100.
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        // Any open menu is replaced without being closed, unlike Minecraft.
        containerMenu = menu;
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            extraData.accept(buf);
            AbstractContainerMenu clientMenu = menu.getType().create(id, client.player.getInventory(), buf);
            client.player.containerMenu = clientMenu;
            client.setScreen(MenuScreens.create(menu.getType(), clientMenu, client.player.getInventory(), provider.getDisplayName()));
        }
        return OptionalInt.of(id);
    }
}
