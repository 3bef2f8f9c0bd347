/*
 * Defines four event types posted on the NeoForge event bus around the forge and its pedestals.
 * RitualStartingEvent and ForgeUpgradeEvent implement ICancellableEvent, so listeners can veto
 * them before they happen. RitualCompletedEvent and PedestalItemChangedEvent only report what has
 * already happened. Every field is final and set once in the constructor.
 * AutomatedPedestalBlockEntity posts PedestalItemChangedEvent whenever its held item changes.
 */
package org.velrovan.applied_forbidden.api;

import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.Ritual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.Nullable;

public final class ForgeEvents {

    private ForgeEvents() {
    }

    /**
     * Cancellable; what cancelling stops is decided by the code that posts the event.
     */
    public static class RitualStartingEvent extends Event implements ICancellableEvent {
        private final BlockPos pos;
        private final int forgeLevel;
        private final Ritual ritual;
        private final EssencesDefinition currentEssences;

        public RitualStartingEvent(BlockPos pos, int forgeLevel,
                                    Ritual ritual, EssencesDefinition currentEssences) {
            this.pos = pos;
            this.forgeLevel = forgeLevel;
            this.ritual = ritual;
            this.currentEssences = currentEssences;
        }

        public BlockPos getPos() { return pos; }
        public int getForgeLevel() { return forgeLevel; }
        public Ritual getRitual() { return ritual; }
        public EssencesDefinition getCurrentEssences() { return currentEssences; }
    }

    /**
     * Not cancellable, since the ritual has already finished when it is posted.
     */
    public static class RitualCompletedEvent extends Event {
        private final BlockPos pos;
        private final int forgeLevel;
        @Nullable private final ItemStack result;
        /**
         * Stored as passed, not copied, so the poster and every listener share one array.
         */
        private final int[] consumedEssences;

        public RitualCompletedEvent(BlockPos pos, int forgeLevel,
                                     @Nullable ItemStack result, int[] consumedEssences) {
            this.pos = pos;
            this.forgeLevel = forgeLevel;
            this.result = result;
            this.consumedEssences = consumedEssences;
        }

        public BlockPos getPos() { return pos; }
        public int getForgeLevel() { return forgeLevel; }
        @Nullable public ItemStack getResult() { return result; }
        public int[] getConsumedEssences() { return consumedEssences; }
    }

    public static class ForgeUpgradeEvent extends Event implements ICancellableEvent {
        private final BlockPos pos;
        private final HephaestusForgeLevel currentLevel;
        private final EssencesDefinition cost;
        private final ItemStack upgradeItem;

        public ForgeUpgradeEvent(BlockPos pos, HephaestusForgeLevel currentLevel,
                                  EssencesDefinition cost, ItemStack upgradeItem) {
            this.pos = pos;
            this.currentLevel = currentLevel;
            this.cost = cost;
            this.upgradeItem = upgradeItem;
        }

        public BlockPos getPos() { return pos; }
        public HephaestusForgeLevel getCurrentLevel() { return currentLevel; }
        /**
         * Converts the 0-based enum ordinal to a 1-based tier: the first level constant gives tier
         * 1, ordinal 2 gives tier 3.
         */
        public int getCurrentTier() { return currentLevel.ordinal() + 1; }
        public EssencesDefinition getCost() { return cost; }
        public ItemStack getUpgradeItem() { return upgradeItem; }
    }

    public static class PedestalItemChangedEvent extends Event {
        /**
         * The pedestal picks PLAYER when a player is passed to the change and AE2 otherwise, so
         * any player-less change reports AE2, not only grid transfers.
         */
        public enum ChangeSource {
            AE2, PLAYER
        }

        private final BlockPos pos;
        /**
         * The pedestal passes copies here, and newItem is ItemStack.EMPTY when the stack was
         * cleared.
         */
        private final ItemStack oldItem;
        private final ItemStack newItem;
        private final ChangeSource source;

        public PedestalItemChangedEvent(BlockPos pos, ItemStack oldItem,
                                         ItemStack newItem, ChangeSource source) {
            this.pos = pos;
            this.oldItem = oldItem;
            this.newItem = newItem;
            this.source = source;
        }

        public BlockPos getPos() { return pos; }
        public ItemStack getOldItem() { return oldItem; }
        public ItemStack getNewItem() { return newItem; }
        public ChangeSource getSource() { return source; }
    }
}
