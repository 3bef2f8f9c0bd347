/*
 * Registers the mod's data providers when a data run fires GatherDataEvent: a recipe provider and
 * a block loot table provider. Both write to the generator's pack output and receive the event's
 * registry lookup future. Each is added only when the run includes server data.
 */
package org.velrovan.applied_forbidden.data;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import org.velrovan.applied_forbidden.Applied_forbidden;
import org.velrovan.applied_forbidden.data.loot.ModBlockLootProvider;
import org.velrovan.applied_forbidden.data.recipe.ModRecipeProvider;

/**
 * Data generation entry: a data run fires GatherDataEvent on the mod bus, and the recipe and block loot
 * providers are added here.
 */
@EventBusSubscriber(modid = Applied_forbidden.MODID, bus = EventBusSubscriber.Bus.MOD)
public class DataGenerators {

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        generator.addProvider(event.includeServer(), new ModRecipeProvider(output, lookupProvider));
        // Set.of() requires no particular loot table to exist; the single sub-provider entry
        // builds ModBlockLootProvider under the block loot context.
        generator.addProvider(event.includeServer(), new LootTableProvider(output, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(ModBlockLootProvider::new, LootContextParamSets.BLOCK)),
                lookupProvider));
    }
}
