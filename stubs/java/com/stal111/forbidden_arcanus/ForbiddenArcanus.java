// Stand-in for Forbidden & Arcanus' mod class: the blocks, items, block entities, menu and ritual the mod names.
package com.stal111.forbidden_arcanus;

import com.stal111.forbidden_arcanus.common.block.ArcaneCrystalObeliskBlock;
import com.stal111.forbidden_arcanus.common.block.HephaestusForgeBlock;
import com.stal111.forbidden_arcanus.common.block.PedestalBlock;
import com.stal111.forbidden_arcanus.common.block.entity.PedestalBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.Ritual;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.RitualManager;
import com.stal111.forbidden_arcanus.common.inventory.HephaestusForgeMenu;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("forbidden_arcanus")
public class ForbiddenArcanus {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("forbidden_arcanus");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("forbidden_arcanus");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "forbidden_arcanus");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "forbidden_arcanus");

    public static final DeferredBlock<PedestalBlock> DARKSTONE_PEDESTAL = BLOCKS.register("darkstone_pedestal", () -> new PedestalBlock(BlockBehaviour.Properties.of()));
    /**
     * Registers only the first forge tier, unlike Forbidden & Arcanus, which also has forge blocks
     * for higher tiers.
     */
    public static final DeferredBlock<HephaestusForgeBlock> HEPHAESTUS_FORGE = BLOCKS.register("hephaestus_forge_tier_1", () -> new HephaestusForgeBlock(HephaestusForgeLevel.ONE, BlockBehaviour.Properties.of()));
    public static final DeferredBlock<ArcaneCrystalObeliskBlock> ARCANE_CRYSTAL_OBELISK = BLOCKS.register("arcane_crystal_obelisk", () -> new ArcaneCrystalObeliskBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> GILDED_CHISELED_POLISHED_DARKSTONE = BLOCKS.register("gilded_chiseled_polished_darkstone", () -> new Block(BlockBehaviour.Properties.of()));

    public static final Supplier<BlockEntityType<PedestalBlockEntity>> PEDESTAL_BLOCK_ENTITY = BLOCK_ENTITIES.register("pedestal",
            () -> BlockEntityType.Builder.of(PedestalBlockEntity::new, DARKSTONE_PEDESTAL.get()).build(null));
    public static final Supplier<BlockEntityType<HephaestusForgeBlockEntity>> HEPHAESTUS_FORGE_BLOCK_ENTITY = BLOCK_ENTITIES.register("hephaestus_forge",
            () -> BlockEntityType.Builder.of(HephaestusForgeBlockEntity::new, HEPHAESTUS_FORGE.get()).build(null));
    public static final Supplier<MenuType<HephaestusForgeMenu>> HEPHAESTUS_FORGE_MENU = MENUS.register("hephaestus_forge",
            () -> IMenuTypeExtension.create(HephaestusForgeMenu::new));

    public static final DeferredItem<Item> ARCANE_CRYSTAL = item("arcane_crystal");
    public static final DeferredItem<Item> ARCANE_CRYSTAL_DUST = item("arcane_crystal_dust");
    public static final DeferredItem<Item> DARK_MATTER = item("dark_matter");
    public static final DeferredItem<Item> ENCHANTED_SOUL = item("enchanted_soul");
    public static final DeferredItem<Item> AQUATIC_DRAGON_SCALE = item("aquatic_dragon_scale");
    public static final DeferredItem<Item> DEORUM_INGOT = item("deorum_ingot");
    public static final DeferredItem<Item> ETERNAL_STELLA = item("eternal_stella");

    static {
        ITEMS.registerSimpleBlockItem("darkstone_pedestal", DARKSTONE_PEDESTAL);
        ITEMS.registerSimpleBlockItem("hephaestus_forge_tier_1", HEPHAESTUS_FORGE);
        ITEMS.registerSimpleBlockItem("arcane_crystal_obelisk", ARCANE_CRYSTAL_OBELISK);
        ITEMS.registerSimpleBlockItem("gilded_chiseled_polished_darkstone", GILDED_CHISELED_POLISHED_DARKSTONE);
    }

    public ForbiddenArcanus(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        // The one ritual of the stand-in's data: an arcane crystal and two deorum ingots make an eternal stella.
        modBus.addListener(FMLCommonSetupEvent.class, event -> RitualManager.RITUALS.add(new Ritual(ARCANE_CRYSTAL.get(),
                List.of(DEORUM_INGOT.get(), DEORUM_INGOT.get()), new EssencesDefinition(100, 10, 100, 50), 200, new ItemStack(ETERNAL_STELLA.get()))));
    }

    private static DeferredItem<Item> item(String name) { return ITEMS.register(name, () -> new Item(new Item.Properties())); }
}
