// Stand-in for Minecraft's ShapelessRecipeBuilder.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends RecipeBuilder<ShapelessRecipeBuilder> {
    private final List<Item> ingredients = new ArrayList<>();

    private ShapelessRecipeBuilder(RecipeCategory category, ItemLike result) { super(category, result); }

    public static ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) { return new ShapelessRecipeBuilder(category, result); }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        ingredients.add(item.asItem());
        return this;
    }

    @Override
    protected void write(JsonObject json, ResourceLocation id) {
        json.addProperty("type", "minecraft:crafting_shapeless");
        JsonArray list = new JsonArray();
        ingredients.forEach(item -> list.add(ingredient(item, id)));
        json.add("ingredients", list);
    }
}
