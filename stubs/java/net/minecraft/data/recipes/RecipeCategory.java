// Stand-in for Minecraft's RecipeCategory.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    /**
     * Only MISC exists here.
     */
    MISC("misc");

    private final String name;

    RecipeCategory(String name) { this.name = name; }

    public String getFolderName() { return name; }
}
