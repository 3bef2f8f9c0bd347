/*
 * Boots one game server in a new temporary game directory the first time the class is used, and
 * records what the boot wrote to standard error in BOOT_LOG. Tests then call static helpers
 * against that one shared server: registry lookups by id, block placement in the overworld, server
 * ticks, players joined and removed, and right-click use. area() hands out origins 1000 blocks
 * apart along x, so placements from different tests stay apart.
 */
package org.velrovan.applied_forbidden;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The game, booted once per test run through the loader stand-in; each test works in its own area. */
final class TestGame {
    static final Path GAME_DIR;
    static final MinecraftServer SERVER;
    /** What was logged while the game booted. */
    static final String BOOT_LOG;
    private static int nextArea;

    static {
        try {
            // A failure here ends the static initializer, so the first use of the class throws
            // ExceptionInInitializerError and any later use throws NoClassDefFoundError.
            GAME_DIR = Files.createTempDirectory("applied_forbidden-game");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // System.err is swapped for an in-memory stream only around the boot call, and the finally
        // restores it even if boot throws, so later test output still reaches the console.
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(log, true));
        try {
            SERVER = ModLoader.boot(GAME_DIR, Dist.CLIENT);
        } finally {
            System.setErr(err);
        }
        BOOT_LOG = log.toString();
    }

    private TestGame() {}

    static ServerLevel level() { return SERVER.overworld(); }

    /**
     * Synchronized so that two callers never get the same counter value; the pre-increment makes
     * the first call give (1000, 64, 0) and the second (2000, 64, 0).
     */
    static synchronized BlockPos area() { return new BlockPos(1000 * ++nextArea, 64, 0); }

    /**
     * Both registries default to air, so an unknown but well-formed id gives air rather than null,
     * while a malformed id makes ResourceLocation.parse throw.
     */
    static Block block(String id) { return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)); }

    static Item item(String id) { return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)); }

    static ItemStack stack(String id, int count) { return new ItemStack(item(id), count); }

    /**
     * Flag 3 notifies neighbours and sends the change to clients, as a normal placement would.
     */
    static void place(BlockPos pos, Block block) { level().setBlock(pos, block.defaultBlockState(), 3); }

    static void place(BlockPos pos, String id) { place(pos, block(id)); }

    /**
     * Runs whole server ticks one after another on the calling thread; zero or a negative count
     * does nothing.
     */
    static void tick(int ticks) { for (int i = 0; i < ticks; i++) SERVER.tickServer(); }

    static ServerPlayer player(BlockPos near) {
        ServerPlayer player = new ServerPlayer(SERVER, level());
        // Centres the player on the block's x/z column at the block's own y.
        player.setPos(near.getX() + 0.5, near.getY(), near.getZ() + 0.5);
        SERVER.getPlayerList().placeNewPlayer(player);
        return player;
    }

    static void leave(ServerPlayer player) { SERVER.getPlayerList().remove(player); }

    /** A right-click on the block's top face with what the player holds, through the game's interaction. */
    static InteractionResult use(ServerPlayer player, BlockPos pos) {
        return player.gameMode.useItemOn(player, level(), player.getItemInHand(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
    }

    static String lastMessage(ServerPlayer player) {
        // Gives an empty string rather than throwing when the player has received no message.
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }
}
