/*
 * Generates crafting recipes for the pedestal, the five forge tiers, the forge controller and the
 * ritual placer. The ingredients are vanilla items plus items of other mods looked up by
 * namespaced id. The forge tiers chain, so each tier from two to five is crafted around the tier
 * below it. The pedestal, tier one forge and controller each get a shaped recipe under the default
 * id and a shapeless alternative saved under an explicit id.
 */
package org.velrovan.applied_forbidden.data.recipe;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.velrovan.applied_forbidden.ModRegistry;

/**
 * Defines shaped and shapeless crafting recipes for mod items.
 */
public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    /**
     * Resolves a namespaced id such as forbidden_arcanus:dark_matter through the item registry; a
     * null result is replaced by Items.AIR so later builder calls always get an Item.
     * ResourceLocation.parse throws on a malformed id.
     */
    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        return item != null ? item : Items.AIR;
    }

    @Override
    protected void buildRecipes(RecipeOutput output) {
        // Items looked up once here are reused in several recipes below; the darkstone pedestal,
        // for example, appears in the pedestal, tier 3 and tier 5 recipes.
        Item darkstonePedestal = item("forbidden_arcanus:darkstone_pedestal");
        Item meInterface = item("ae2:interface");

        // ---- Automated Pedestal ----
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.AUTOMATED_PEDESTAL_ITEM.get())
                .pattern("Q")
                .pattern("I")
                .pattern("P")
                .define('Q', Items.QUARTZ)
                .define('I', meInterface)
                .define('P', darkstonePedestal)
                .unlockedBy("has_darkstone_pedestal", has(darkstonePedestal))
                .unlockedBy("has_interface", has(meInterface))
                .save(output);
        // The shapeless recipe needs its own id because save(output) without one derives the id
        // from the result item. The shaped recipe above already uses that id, and two recipes with
        // one id would clash.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModRegistry.AUTOMATED_PEDESTAL_ITEM.get())
                .requires(darkstonePedestal)
                .requires(meInterface)
                .requires(Items.QUARTZ)
                .unlockedBy("has_darkstone_pedestal", has(darkstonePedestal))
                .save(output, ResourceLocation.fromNamespaceAndPath("applied_forbidden", "automated_pedestal_shapeless"));

        // ---- Automated Forge ----
        Item hephaestusForgeT1 = item("forbidden_arcanus:hephaestus_forge_tier_1");
        // meController is also reused as the bottom middle ingredient of the tier 5 recipe.
        Item meController = item("ae2:controller");
        // A one-column pattern: controller on top, automated pedestal in the middle, tier one
        // forge at the bottom. When a recipe has several unlockedBy criteria, having any one of
        // the items unlocks it.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.AUTOMATED_FORGE_ITEM.get())
                .pattern("C")
                .pattern("P")
                .pattern("F")
                .define('C', meController)
                .define('P', ModRegistry.AUTOMATED_PEDESTAL_ITEM.get())
                .define('F', hephaestusForgeT1)
                .unlockedBy("has_forge", has(hephaestusForgeT1))
                .unlockedBy("has_automated_pedestal", has(ModRegistry.AUTOMATED_PEDESTAL_ITEM.get()))
                .save(output);
        // Shapeless alternative for Automated Forge
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModRegistry.AUTOMATED_FORGE_ITEM.get())
                .requires(hephaestusForgeT1)
                .requires(ModRegistry.AUTOMATED_PEDESTAL_ITEM.get())
                .requires(meController)
                .unlockedBy("has_forge", has(hephaestusForgeT1))
                .save(output, ResourceLocation.fromNamespaceAndPath("applied_forbidden", "automated_forge_shapeless"));

        // ---- Automated Forge Tier 2 ----
        Item darkMatter = item("forbidden_arcanus:dark_matter");
        // Enchanted soul and aquatic dragon scale are not used in tier 2; they are looked up here
        // for the tier 3, 4 and 5 recipes.
        Item enchantedSoul = item("forbidden_arcanus:enchanted_soul");
        Item aquaticDragonScale = item("forbidden_arcanus:aquatic_dragon_scale");
        Item meImportBus = item("ae2:import_bus");
        // Takes seven dark matter around the tier one forge, with an import bus in the bottom
        // middle. The block objects serve directly as item inputs and outputs here.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.AUTOMATED_FORGE_TIER_2.get())
                .pattern("DDD")
                .pattern("DFD")
                .pattern("DID")
                .define('D', darkMatter)
                .define('F', ModRegistry.AUTOMATED_FORGE.get())
                .define('I', meImportBus)
                .unlockedBy("has_forge_t1", has(ModRegistry.AUTOMATED_FORGE.get()))
                .unlockedBy("has_dark_matter", has(darkMatter))
                .save(output);

        // ---- Automated Forge Tier 3 ----
        Item meAssembler = item("ae2:molecular_assembler");
        // Uses two enchanted souls, five darkstone pedestals, the tier two forge and a molecular
        // assembler.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.AUTOMATED_FORGE_TIER_3.get())
                .pattern("ESE")
                .pattern("SFS")
                .pattern("SMS")
                .define('E', enchantedSoul)
                .define('S', darkstonePedestal)
                .define('F', ModRegistry.AUTOMATED_FORGE_TIER_2.get())
                .define('M', meAssembler)
                .unlockedBy("has_forge_t2", has(ModRegistry.AUTOMATED_FORGE_TIER_2.get()))
                .unlockedBy("has_enchanted_soul", has(enchantedSoul))
                .save(output);

        // ---- Automated Forge Tier 4 ----
        Item mePatternProvider = item("ae2:pattern_provider");
        // Uses two aquatic dragon scales, five dark matter, the tier three forge and a pattern
        // provider.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.AUTOMATED_FORGE_TIER_4.get())
                .pattern("ADA")
                .pattern("DFD")
                .pattern("DCD")
                .define('A', aquaticDragonScale)
                .define('D', darkMatter)
                .define('F', ModRegistry.AUTOMATED_FORGE_TIER_3.get())
                .define('C', mePatternProvider)
                .unlockedBy("has_forge_t3", has(ModRegistry.AUTOMATED_FORGE_TIER_3.get()))
                .unlockedBy("has_dragon_scale", has(aquaticDragonScale))
                .save(output);

        // ---- Automated Forge Tier 5 ----
        Item arcaneCrystal = item("forbidden_arcanus:arcane_crystal");
        // Uses four enchanted souls, one arcane crystal, two darkstone pedestals, the tier four
        // forge and a controller.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.AUTOMATED_FORGE_TIER_5.get())
                .pattern("SAS")
                .pattern("EFE")
                .pattern("SCS")
                .define('S', enchantedSoul)
                .define('A', arcaneCrystal)
                .define('E', darkstonePedestal)
                .define('F', ModRegistry.AUTOMATED_FORGE_TIER_4.get())
                .define('C', meController)
                .unlockedBy("has_forge_t4", has(ModRegistry.AUTOMATED_FORGE_TIER_4.get()))
                .unlockedBy("has_arcane_crystal", has(arcaneCrystal))
                .save(output);

        // ---- Forge Controller ----
        Item fluixGlassCable = item("ae2:fluix_glass_cable");
        // Stacks interface, fluix glass cable and ender pearl from top to bottom; the shapeless
        // variant below takes the same three items under its own id.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.FORGE_CONTROLLER_ITEM.get())
                .pattern("I")
                .pattern("G")
                .pattern("E")
                .define('I', meInterface)
                .define('G', fluixGlassCable)
                .define('E', Items.ENDER_PEARL)
                .unlockedBy("has_interface", has(meInterface))
                .unlockedBy("has_cable", has(fluixGlassCable))
                .save(output);
        // Only holding an interface unlocks this shapeless variant, while the shaped one above
        // also unlocks from the cable.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ModRegistry.FORGE_CONTROLLER_ITEM.get())
                .requires(meInterface)
                .requires(fluixGlassCable)
                .requires(Items.ENDER_PEARL)
                .unlockedBy("has_interface", has(meInterface))
                .save(output, ResourceLocation.fromNamespaceAndPath("applied_forbidden", "forge_controller_shapeless"));

        // ---- Ritual Placer ----
        Item certusQuartz = item("ae2:certus_quartz_crystal");
        // Certus quartz over a stick over paper; holding either certus quartz or paper unlocks the
        // recipe.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ModRegistry.RITUAL_PLACER.get())
                .pattern("Q")
                .pattern("S")
                .pattern("P")
                .define('Q', certusQuartz)
                .define('S', Items.STICK)
                .define('P', Items.PAPER)
                .unlockedBy("has_quartz", has(certusQuartz))
                .unlockedBy("has_paper", has(Items.PAPER))
                .save(output);
    }
}
