// Stand-in for Minecraft's crafting recipe builders' shared part: result, unlock criteria, the 1.21 JSON form.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeBuilder<B extends RecipeBuilder<B>> {
    protected final RecipeCategory category;
    protected final Item result;
    protected final Map<String, Criterion> criteria = new LinkedHashMap<>();

    protected RecipeBuilder(RecipeCategory category, ItemLike result) {
        this.category = category;
        this.result = result.asItem();
    }

    @SuppressWarnings("unchecked")
    public B unlockedBy(String name, Criterion criterion) {
        criteria.put(name, criterion);
        return (B) this;
    }

    protected abstract void write(JsonObject json, ResourceLocation id);

    public void save(RecipeOutput output) { save(output, BuiltInRegistries.ITEM.getKey(result)); }

    /**
     * Only the recipe JSON is produced; Minecraft also builds an unlock advancement, while here
     * the criteria are only checked for being non-empty.
     */
    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        JsonObject json = new JsonObject();
        json.addProperty("category", category.getFolderName());
        write(json, id);
        JsonObject res = new JsonObject();
        // The count is always 1; Minecraft's builders take a count.
        res.addProperty("count", 1);
        res.addProperty("id", itemId(result, id));
        json.add("result", res);
        output.accept(id, json);
    }

    /** Like the game's codec, an air ingredient or result cannot be written. */
    protected static String itemId(Item item, ResourceLocation recipe) {
        if (item == Items.AIR) throw new IllegalStateException("Recipe " + recipe + " has an air ingredient or result");
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    protected static JsonObject ingredient(Item item, ResourceLocation recipe) {
        JsonObject json = new JsonObject();
        json.addProperty("item", itemId(item, recipe));
        return json;
    }
}
