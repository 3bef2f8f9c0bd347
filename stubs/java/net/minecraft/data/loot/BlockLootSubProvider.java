// Stand-in for Minecraft's BlockLootSubProvider: tables for blocks, checked against the known blocks.
package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    private final Map<Block, LootTable.Builder> tables = new LinkedHashMap<>();

    /**
     * All three arguments are ignored, so explosion-resistant items still get the
     * survives_explosion condition below, unlike Minecraft.
     */
    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {}

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    protected void add(Block block, LootTable.Builder table) { tables.put(block, table); }

    protected void dropSelf(Block block) { add(block, createSingleItemTable(block)); }

    protected LootTable.Builder createSingleItemTable(Block block) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", BuiltInRegistries.ITEM.getKey(block.asItem()).toString());
        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:survives_explosion");
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1.0);
        pool.addProperty("bonus_rolls", 0.0);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        pool.add("entries", entries);
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        pool.add("conditions", conditions);
        return LootTable.lootTable().withPool(pool);
    }

    @Override
    public void generate(BiConsumer<ResourceLocation, LootTable.Builder> output) {
        generate();
        // Every known block needs a table here; Minecraft skips blocks disabled by feature flags
        // or set to drop no loot.
        for (Block block : getKnownBlocks()) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            LootTable.Builder table = tables.remove(block);
            if (table == null) throw new IllegalStateException("Missing loottable for " + id);
            output.accept(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()), table);
        }
        if (!tables.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + tables.keySet());
    }
}
