// Stand-in for Minecraft's client: its player, the level it shows (here the integrated server's level),
// the open screen, and the colour tables.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    public Level level;
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public BlockColors getBlockColors() { return blockColors; }
    public ItemColors getItemColors() { return itemColors; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
