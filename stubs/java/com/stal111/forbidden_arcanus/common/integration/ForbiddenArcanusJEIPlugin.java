// Stand-in for Forbidden & Arcanus's ForbiddenArcanusJEIPlugin: only the recipe types of its forge categories.
package com.stal111.forbidden_arcanus.common.integration;

import mezz.jei.api.recipe.RecipeType;

public class ForbiddenArcanusJEIPlugin {
    public static final RecipeType<?> HEPHAESTUS_SMITHING = RecipeType.create("forbidden_arcanus", "hephaestus_smithing", Object.class);
    public static final RecipeType<?> HEPHAESTUS_FORGE_UPGRADING = RecipeType.create("forbidden_arcanus", "hephaestus_forge_upgrading", Object.class);
}
