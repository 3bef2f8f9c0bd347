// Stand-in for Minecraft's RecipeProvider: writes data/<ns>/recipe/<path>.json for each recipe built.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    protected abstract void buildRecipes(RecipeOutput output);

    /**
     * The criterion only records the item; Minecraft's has() builds an inventory-changed trigger.
     */
    protected static Criterion has(ItemLike item) { return new Criterion(item.asItem()); }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenRun(() -> {
            Set<ResourceLocation> seen = new HashSet<>();
            buildRecipes((ResourceLocation id, JsonObject recipe) -> {
                if (!seen.add(id)) throw new IllegalStateException("Duplicate recipe " + id);
                cache.writeJson(output.getOutputFolder().resolve("data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json"), recipe);
            });
        });
    }

    @Override public String getName() { return "Recipes"; }
}
