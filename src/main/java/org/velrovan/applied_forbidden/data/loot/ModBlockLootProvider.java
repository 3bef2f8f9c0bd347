/*
 * Generates loot tables that make each of four blocks drop itself when broken, and declares those
 * same four as the provider's known blocks.
 */
package org.velrovan.applied_forbidden.data.loot;

import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;

import org.velrovan.applied_forbidden.ModRegistry;

/**
 * Defines loot tables for mod blocks.
 */
public class ModBlockLootProvider extends BlockLootSubProvider {

    public ModBlockLootProvider(HolderLookup.Provider registries) {
        // The empty set means no item is exempt from explosion loss, and the vanilla feature flags
        // apply.
        super(Set.of(), FeatureFlags.VANILLA_SET, registries);
    }

    @Override
    protected void generate() {
        this.dropSelf(ModRegistry.AUTOMATED_PEDESTAL.get());
        this.dropSelf(ModRegistry.AUTOMATED_FORGE.get());
        this.dropSelf(ModRegistry.FORGE_CONTROLLER.get());
        this.dropSelf(ModRegistry.DEBUG_FILL.get());
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Must match the blocks that generate gives tables to; the base provider fails generation
        // if a listed block has no table or if a table is made for an unlisted block.
        return List.of(
                ModRegistry.AUTOMATED_PEDESTAL.get(),
                ModRegistry.AUTOMATED_FORGE.get(),
                ModRegistry.FORGE_CONTROLLER.get(),
                ModRegistry.DEBUG_FILL.get()
        );
    }
}
