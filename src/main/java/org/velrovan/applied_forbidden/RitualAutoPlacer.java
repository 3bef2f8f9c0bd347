/*
 * Places the blocks of ritual structures around a clicked block, a few ticks apart, when a player
 * right-clicks with the ritual placer. The click handler requires a wireless terminal with a
 * linked grid, keeps each blueprint whose trigger list names the clicked block, and queues their
 * non-air blocks at positions that are free now. The queue becomes a PlacementTask in a static map
 * keyed by player UUID, which the server-tick handler advances one entry every DELAY_TICKS ticks.
 * Each placement takes one item from ME storage or the inventory, or none in creative, and reports
 * progress and a placed/missing summary.
 */
package org.velrovan.applied_forbidden;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.items.tools.powered.WirelessTerminalItem;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.velrovan.applied_forbidden.integration.CuriosHelper;
import org.slf4j.Logger;

/**
 * Auto-places full ritual structures when using the ritual_placer item.
 *
 * When the player right-clicks a block that matches a structure trigger:
 * 1. All matching structures' blocks are collected and anchored at the clicked position
 * 2. Blocks are placed one by one over ticks (level.setBlock)
 * 3. Block sources: ME Wireless Terminal first, then player inventory
 * 4. Blocks that can't be sourced are skipped and reported to the player
 *
 * Structure data comes from {@link StructureConfig#getStructures()}.
 */
public class RitualAutoPlacer {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * One entry per 4 server ticks; a 40-entry queue whose last entry is placed finishes on the
     * 160th tick after the click, 8 seconds at 20 ticks per second.
     */
    private static final int DELAY_TICKS = 4;
    /**
     * At most one task per player; a new click replaces the old one. Filled by onRightClickBlock
     * and drained by onServerTick, which removes finished tasks through its iterator.
     */
    private static final Map<UUID, PlacementTask> ACTIVE_TASKS = new HashMap<>();

    // ========================================================================
    // Event handler
    // ========================================================================

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the logical server does the work; the client-side firing returns here without
        // canceling.
        if (event.getLevel().isClientSide()) return;

        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        ItemStack heldItem = event.getItemStack();

        // Any other held item leaves the event untouched, so normal interaction goes ahead.
        if (!heldItem.is(ModRegistry.RITUAL_PLACER.get())) return;

        // Canceled before the terminal, grid and blueprint checks, so with the placer in hand the
        // clicked block's own interaction never runs, even when placement is refused.
        event.setCanceled(true);

        // Searched in the main inventory, then the offhand, then Curios slots; the first terminal
        // found is used, whether or not another one is linked.
        ItemStack terminal = findWirelessTerminal(player);
        if (terminal.isEmpty()) {
            player.displayClientMessage(Component.translatable("item.applied_forbidden.ritual_placer.no_terminal"), true);
            return;
        }

        // A null grid stops here, before any running task for this player is replaced.
        IGrid grid = getGridFromTerminal(terminal, level);
        if (grid == null) {
            player.displayClientMessage(Component.translatable("item.applied_forbidden.ritual_placer.no_grid"), true);
            return;
        }

        List<StructureBlueprint> blueprints = StructureConfig.getStructures();
        if (blueprints.isEmpty()) {
            player.displayClientMessage(Component.translatable("item.applied_forbidden.ritual_placer.no_rituals"), true);
            return;
        }

        // Find all blueprints whose trigger matches the clicked block
        String clickedBlockId = BuiltInRegistries.BLOCK.getKey(
                level.getBlockState(pos).getBlock()).toString();
        // Exact match on the namespaced block id string; every blueprint listing it contributes,
        // so one click can build several structures at once.
        List<StructureBlueprint> matchingBlueprints = blueprints.stream()
                .filter(b -> b.trigger().contains(clickedBlockId))
                .toList();

        if (matchingBlueprints.isEmpty()) {
            player.displayClientMessage(Component.translatable("item.applied_forbidden.ritual_placer.no_rituals"), true);
            return;
        }

        // Cancel any existing placement task for this player
        ACTIVE_TASKS.remove(player.getUUID());

        // Storage and action source are captured once; every later extraction of this task goes
        // through this inventory with the player as the source.
        MEStorage storage = grid.getStorageService().getInventory();
        IActionSource actionSource = IActionSource.ofPlayer(player);

        // Collect ALL blocks from ALL matching blueprints, anchored at clicked position
        List<PlacementEntry> entries = new ArrayList<>();
        // Each blueprint computes its own anchor from the same clicked position. Overlapping
        // blueprints can queue one position twice; the later duplicate then finds the block
        // already there and counts as placed without taking an item.
        for (StructureBlueprint blueprint : matchingBlueprints) {
            BlockPos anchor = blueprint.centerAnchor(pos);
            for (StructureBlueprint.PlacedBlock pb : blueprint.getNonAirBlocks()) {
                BlockPos targetPos = pb.worldPos(anchor);
                // An id missing from the block registry resolves to air and is skipped by the next
                // check; a string that is not a valid resource location makes parse throw.
                Block targetBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(pb.blockId()));
                if (targetBlock == null || targetBlock == Blocks.AIR) continue;

                // Queue only positions that are air or replaceable and not already the target block
                BlockState existingState = level.getBlockState(targetPos);
                // This filter runs only now; placeNext checks each position again because the
                // world can change during the delay.
                if (!existingState.is(targetBlock)
                        && (existingState.isAir() || existingState.canBeReplaced())) {
                    entries.add(new PlacementEntry(targetPos.immutable(), targetBlock, pb.blockId()));
                }
            }
        }

        // The old task was already removed above, so even a click with nothing to place stops a
        // running placement; the summary then reads 0 placed, 0 missing.
        if (entries.isEmpty()) {
            player.displayClientMessage(
                    Component.translatable("item.applied_forbidden.ritual_placer.summary", 0, 0),
                    true);
            return;
        }

        // Fixed at the queue length and used as the total in progress messages.
        int totalEntries = entries.size();
        player.displayClientMessage(
                Component.translatable("item.applied_forbidden.ritual_placer.structure_start", totalEntries),
                true);

        // Launch one task for all structures with a global index
        ACTIVE_TASKS.put(player.getUUID(), new PlacementTask(player.getUUID(),
                (ServerLevel) level, storage, actionSource,
                entries, totalEntries));
    }

    /**
     * Called every server tick. Processes active placement tasks.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        // Skips creating an iterator when no task is running.
        if (ACTIVE_TASKS.isEmpty()) return;

        Iterator<Map.Entry<UUID, PlacementTask>> it = ACTIVE_TASKS.entrySet().iterator();
        while (it.hasNext()) {
            PlacementTask task = it.next().getValue();
            task.tickCounter++;
            // The counter rises before the test, so a new task places its first block on the
            // fourth tick after the click and then every fourth tick.
            if (task.tickCounter >= DELAY_TICKS) {
                task.tickCounter = 0;
                // False means the queue is done or the player is offline; removal goes through the
                // iterator so the loop is not disturbed.
                boolean hasMore = task.placeNext();
                if (!hasMore) {
                    it.remove();
                }
            }
        }
    }

    // ========================================================================
    // Data classes
    // ========================================================================

    private record PlacementEntry(BlockPos pos, Block block, String blockId) {}

    /**
     * Per-player placement state. Every placeNext call that handles an entry raises index and
     * exactly one of placed or missing, so placed + missing equals index; tickCounter is driven by
     * onServerTick.
     */
    private static class PlacementTask {
        final UUID playerUuid;
        final ServerLevel level;
        final MEStorage storage;
        final IActionSource actionSource;
        final List<PlacementEntry> entries;
        int index;
        int tickCounter;
        int placed;
        int missing;
        final int totalEntries;

        PlacementTask(UUID playerUuid, ServerLevel level, MEStorage storage,
                       IActionSource actionSource, List<PlacementEntry> entries,
                       int totalEntries) {
            this.playerUuid = playerUuid;
            this.level = level;
            this.storage = storage;
            this.actionSource = actionSource;
            this.entries = entries;
            this.totalEntries = totalEntries;
            this.index = 0;
            this.tickCounter = 0;
            this.placed = 0;
            this.missing = 0;
        }

        /**
         * Place the next block. Returns true if the task should keep running.
         */
        boolean placeNext() {
            // Reached only when the final entry took one of the branches that return true, so the
            // summary comes one delay later.
            if (index >= entries.size()) {
                // Nothing left to place — report and stop the task
                sendSummary();
                return false;
            }

            // Looked up on each call; if the player is offline the task ends with no summary and
            // nothing more is placed.
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUuid);
            if (player == null) return false;

            PlacementEntry entry = entries.get(index);
            // Advanced before the checks so progress messages and the particle test count this
            // entry as handled.
            index++;

            // Check if we need to place this block; on the last entry, the next call sends the summary
            BlockState existingState = level.getBlockState(entry.pos());
            // Already the target block, from the player or an earlier duplicate entry: counted as
            // placed, no item used.
            if (existingState.is(entry.block())) {
                placed++;
                return true;
            }
            // Something solid has taken the spot since the click; it counts as missing and no item
            // is used.
            if (!existingState.isAir() && !existingState.canBeReplaced()) {
                missing++;
                sendProgress(player);
                return true;
            }
            // A position outside the build height, or one the player may not build at (adventure
            // mode, spawn protection), counts as missing too, and no item is taken.
            if (level.isOutsideBuildHeight(entry.pos()) || !player.mayBuild()
                    || !level.mayInteract(player, entry.pos())) {
                missing++;
                sendProgress(player);
                return true;
            }

            // Try to extract block
            ItemStack extracted = tryExtractBlock(entry.block(), player);
            // No source had the item; the message names the block, but when index is a multiple of
            // ten the progress line sent next replaces it on the action bar.
            if (extracted.isEmpty()) {
                missing++;
                player.displayClientMessage(
                        Component.translatable("item.applied_forbidden.ritual_placer.missing_block",
                                entry.block().getName()),
                        true);
                sendProgress(player);
                return true;
            }

            // Place
            level.setBlock(entry.pos(),
                    entry.block().defaultBlockState(), Block.UPDATE_ALL);
            placed++;

            // The block was set from its default state with UPDATE_ALL, since palette entries
            // carry only ids and no state properties; the same default state supplies the place
            // sound.
            SoundType soundType = entry.block().defaultBlockState().getSoundType();
            // A null player sends the sound to every nearby player, the placer included.
            level.playSound(null, entry.pos(),
                    soundType.getPlaceSound(), SoundSource.BLOCKS,
                    1.0f, 1.0f);

            // Occasional particle burst
            if (index % 4 == 0) {
                // Block-break particles with the placed state's id, when index is 4, 8, 12 and so
                // on and that entry was actually placed.
                level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, entry.pos(),
                        Block.getId(entry.block().defaultBlockState()));
            }

            // If this was the last entry — finished!
            if (index >= entries.size()) {
                // A successful last placement sends the summary at once instead of waiting one
                // more delay.
                sendSummary();
                return false;
            }

            sendProgress(player);
            return true;
        }

        private void sendProgress(ServerPlayer player) {
            // Sent every tenth handled entry or on the last; with 25 entries that is 10 and 20,
            // and 25 only if that entry was not placed, since a placed last entry goes to the
            // summary.
            if (index % 10 == 0 || index == entries.size()) {
                player.displayClientMessage(
                        Component.translatable("item.applied_forbidden.ritual_placer.progress",
                                placed, index, totalEntries),
                        true);
            }
        }

        /**
         * Fetches the player itself because the call at the top of placeNext comes before any
         * player lookup.
         */
        private void sendSummary() {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUuid);
            if (player != null) {
                player.displayClientMessage(
                        Component.translatable("item.applied_forbidden.ritual_placer.summary",
                                placed, missing),
                        true);
            }
        }

        /**
         * Source order: creative is free, then one unit from ME storage, then the first matching
         * inventory slot; an empty stack means nothing could be sourced.
         */
        private ItemStack tryExtractBlock(Block block, ServerPlayer player) {
            // Creative mode — free blocks
            if (player.getAbilities().instabuild) {
                // Nothing is removed; for a block without an item asItem gives air, this stack is
                // empty and the entry counts as missing.
                return new ItemStack(block.asItem(), 1);
            }

            // 1. Try ME terminal first
            Item item = block.asItem();
            if (item == null || item == Items.AIR) return ItemStack.EMPTY;

            AEItemKey key = AEItemKey.of(item);
            if (key == null) return ItemStack.EMPTY;

            // MODULATE really removes the item; the request is 1, so the result is 0 or 1 and the
            // int cast cannot overflow.
            long extracted = storage.extract(key, 1, Actionable.MODULATE, actionSource);
            if (extracted > 0) {
                return key.toStack((int) extracted);
            }

            // 2. Fall back to player inventory
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                // Inventory container slots cover the main slots plus armor and offhand; the first
                // matching stack gives up one item.
                ItemStack slot = player.getInventory().getItem(i);
                if (slot.is(item)) {
                    // split(1) shrinks the slot stack in place and returns the taken unit.
                    ItemStack taken = slot.split(1);
                    player.getInventory().setChanged();
                    return taken;
                }
            }

            return ItemStack.EMPTY;
        }
    }

    // ========================================================================
    // Helpers
    // ========================================================================

    private static ItemStack findWirelessTerminal(Player player) {
        // items holds the hotbar and main inventory.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() instanceof WirelessTerminalItem) return stack;
        }
        ItemStack offhand = player.getInventory().offhand.get(0);
        if (offhand.getItem() instanceof WirelessTerminalItem) return offhand;

        // CuriosHelper is touched only when Curios is loaded; any exception from it is swallowed
        // and the search ends with an empty stack.
        if (ModList.get().isLoaded("curios")) {
            try {
                ItemStack curiosStack = CuriosHelper.findWirelessTerminal(player);
                if (!curiosStack.isEmpty()) return curiosStack;
            } catch (Exception ignored) {}
        }
        return ItemStack.EMPTY;
    }

    private static IGrid getGridFromTerminal(ItemStack terminal, Level level) {
        if (terminal.getItem() instanceof WirelessTerminalItem wti) {
            // Link problems come through this callback and are only logged at debug level; the
            // player sees the no_grid message instead.
            return wti.getLinkedGrid(terminal, level, msg -> {
                LOGGER.debug("Grid link: {}", msg.getString());
            });
        }
        return null;
    }
}
