/*
 * Builds the mod's content tables: five deferred registers, for blocks, items, block entity types,
 * menu types and creative tabs, all under the "applied_forbidden" namespace, with each entry held
 * as a lazy static handle. The constructors inside the registration lambdas run only when NeoForge
 * fires the matching registry event. Entries that need other content, such as block entity types
 * and the tab's item list, therefore call get() inside their lambdas and not at class load.
 * Nothing is registered until register(IEventBus) attaches the registers to the mod bus.
 */
package org.velrovan.applied_forbidden;

import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.velrovan.applied_forbidden.block.AutomatedForgeBlock;
import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.velrovan.applied_forbidden.block.DebugFillBlock;
import org.velrovan.applied_forbidden.block.ForgeControllerBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;
import org.velrovan.applied_forbidden.inventory.AutomatedForgeMenu;
import org.velrovan.applied_forbidden.item.ForgeInfoItem;

/**
 * Centralized registry for the addon's blocks, items, block entities, menus and creative tab.
 * <p>
 * How it works:
 * - Static {@link DeferredRegister} instances are created for blocks, items, block entities,
 *   menus and creative tabs associated with the modid "applied_forbidden".
 * - Individual content objects are registered here and returned as Suppliers / DeferredHolders.
 * - Call {@link #register(IEventBus)} to attach the registers to the mod event bus so the
 *   entries are applied during registry events.
 * <p>
 * External inputs / contracts:
 * - Relies on Forbidden & Arcanus API types for machine-level definitions (HephaestusForgeLevel).
 * - Uses NeoForge-specific helpers (IMenuTypeExtension.create) to create menu types with
 *   extra data support.
 */

public class ModRegistry {
    // -------------------- DeferredRegisters --------------------
    // These registers hold deferred references so registration happens on the mod bus.
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("applied_forbidden");
    /**
     * Block items below reuse the block handles and are built during the item event, which
     * NeoForge fires after blocks exist.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("applied_forbidden");
    /**
     * Generic register on the vanilla block entity type registry; its suppliers call get() on
     * block handles, so the block register must be attached to the same bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "applied_forbidden");

    // -------------------- Automated Pedestal --------------------
    // The pedestal has a block, a simple block item (so it shows in inventories),
    // and a BlockEntityType.
    public static final DeferredBlock<AutomatedPedestalBlock> AUTOMATED_PEDESTAL =
            BLOCKS.register("automated_pedestal", () -> new AutomatedPedestalBlock(
                    BlockBehaviour.Properties.of()
                            .strength(3.0f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
            ));

    /**
     * Registered under the block's own path, so block and item share the id
     * applied_forbidden:automated_pedestal; the item uses default item properties.
     */
    public static final Supplier<BlockItem> AUTOMATED_PEDESTAL_ITEM =
            ITEMS.registerSimpleBlockItem("automated_pedestal", AUTOMATED_PEDESTAL);

    /**
     * The block's get() sits inside the lambda, so it resolves when block entity types are
     * registered, after blocks; the pedestal is the only block this type is valid for, and
     * build(null) passes no data-fixer type.
     */
    public static final Supplier<BlockEntityType<AutomatedPedestalBlockEntity>> AUTOMATED_PEDESTAL_BE =
            BLOCK_ENTITIES.register("automated_pedestal", () ->
                    BlockEntityType.Builder.of(AutomatedPedestalBlockEntity::new, AUTOMATED_PEDESTAL.get())
                            .build(null));

    // -------------------- Automated Forge --------------------
    // Forge variants exist for each tier, each created with its HephaestusForgeLevel.

    private static final BlockBehaviour.Properties FORGE_PROPS = BlockBehaviour.Properties.of()
            .strength(5.0f)
            .requiresCorrectToolForDrops()
            .noOcclusion();

    /**
     * All five tiers receive the same FORGE_PROPS object, so strength 5 and the tool requirement
     * apply to each; they differ only in the HephaestusForgeLevel, ONE here up to FIVE for
     * automated_forge_tier_5.
     */
    public static final DeferredBlock<AutomatedForgeBlock> AUTOMATED_FORGE =
            BLOCKS.register("automated_forge", () -> new AutomatedForgeBlock(HephaestusForgeLevel.ONE, FORGE_PROPS));
    public static final DeferredBlock<AutomatedForgeBlock> AUTOMATED_FORGE_TIER_2 =
            BLOCKS.register("automated_forge_tier_2", () -> new AutomatedForgeBlock(HephaestusForgeLevel.TWO, FORGE_PROPS));
    public static final DeferredBlock<AutomatedForgeBlock> AUTOMATED_FORGE_TIER_3 =
            BLOCKS.register("automated_forge_tier_3", () -> new AutomatedForgeBlock(HephaestusForgeLevel.THREE, FORGE_PROPS));
    public static final DeferredBlock<AutomatedForgeBlock> AUTOMATED_FORGE_TIER_4 =
            BLOCKS.register("automated_forge_tier_4", () -> new AutomatedForgeBlock(HephaestusForgeLevel.FOUR, FORGE_PROPS));
    public static final DeferredBlock<AutomatedForgeBlock> AUTOMATED_FORGE_TIER_5 =
            BLOCKS.register("automated_forge_tier_5", () -> new AutomatedForgeBlock(HephaestusForgeLevel.FIVE, FORGE_PROPS));

    /**
     * Each tier gets its own block item under its block's path; these five handles are the ones
     * the creative tab lists.
     */
    public static final Supplier<BlockItem> AUTOMATED_FORGE_ITEM =
            ITEMS.registerSimpleBlockItem("automated_forge", AUTOMATED_FORGE);
    public static final Supplier<BlockItem> AUTOMATED_FORGE_ITEM_TIER_2 =
            ITEMS.registerSimpleBlockItem("automated_forge_tier_2", AUTOMATED_FORGE_TIER_2);
    public static final Supplier<BlockItem> AUTOMATED_FORGE_ITEM_TIER_3 =
            ITEMS.registerSimpleBlockItem("automated_forge_tier_3", AUTOMATED_FORGE_TIER_3);
    public static final Supplier<BlockItem> AUTOMATED_FORGE_ITEM_TIER_4 =
            ITEMS.registerSimpleBlockItem("automated_forge_tier_4", AUTOMATED_FORGE_TIER_4);
    public static final Supplier<BlockItem> AUTOMATED_FORGE_ITEM_TIER_5 =
            ITEMS.registerSimpleBlockItem("automated_forge_tier_5", AUTOMATED_FORGE_TIER_5);

    // All forge tiers share a single BlockEntityType.
    public static final Supplier<BlockEntityType<AutomatedForgeBlockEntity>> AUTOMATED_FORGE_BE =
            BLOCK_ENTITIES.register("automated_forge", () ->
                    BlockEntityType.Builder.of(AutomatedForgeBlockEntity::new,
                                    AUTOMATED_FORGE.get(), AUTOMATED_FORGE_TIER_2.get(), AUTOMATED_FORGE_TIER_3.get(),
                                    AUTOMATED_FORGE_TIER_4.get(), AUTOMATED_FORGE_TIER_5.get())
                            .build(null));

    // -------------------- Forge Controller --------------------
    public static final DeferredBlock<ForgeControllerBlock> FORGE_CONTROLLER =
            BLOCKS.register("forge_controller", () -> new ForgeControllerBlock(
                    BlockBehaviour.Properties.of()
                            .strength(3.0f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
            ));

    /**
     * Block item for the controller, under the block's path forge_controller.
     */
    public static final Supplier<BlockItem> FORGE_CONTROLLER_ITEM =
            ITEMS.registerSimpleBlockItem("forge_controller", FORGE_CONTROLLER);

    // -------------------- Debug Fill Block --------------------
    public static final DeferredBlock<DebugFillBlock> DEBUG_FILL =
            BLOCKS.register("debug_fill", () -> new DebugFillBlock(
                    BlockBehaviour.Properties.of()
                            .strength(3.0f)
                            .noOcclusion()
            ));

    /**
     * The debug fill block, unlike the other blocks here, has no requiresCorrectToolForDrops, so
     * its drops are not gated on the right tool.
     */
    public static final Supplier<BlockItem> DEBUG_FILL_ITEM =
            ITEMS.registerSimpleBlockItem("debug_fill", DEBUG_FILL);

    // -------------------- Forge Catalyst Item --------------------
    public static final Supplier<Item> FORGE_CATALYST_PLACEHOLDER =
            ITEMS.register("forge_catalyst_placeholder", () -> new Item(new Item.Properties()
                    .stacksTo(16)));

    // -------------------- Forge Info Item --------------------
    public static final Supplier<Item> FORGE_INFO_ITEM =
            ITEMS.register("forge_info", () -> new ForgeInfoItem(new Item.Properties()
                    .stacksTo(1)));

    // -------------------- Ritual Placer Item --------------------
    public static final Supplier<Item> RITUAL_PLACER =
            ITEMS.register("ritual_placer", () -> new Item(new Item.Properties()
                    .stacksTo(1)));

    // -------------------- Menus --------------------
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "applied_forbidden");

    /**
     * IMenuTypeExtension.create gives the client-side factory the extra data buffer the server
     * sends on opening, so AutomatedForgeMenu::new must match that factory shape (container id,
     * player inventory, buffer).
     */
    public static final Supplier<MenuType<AutomatedForgeMenu>> AUTOMATED_FORGE_MENU =
            MENUS.register("automated_forge",
                    () -> IMenuTypeExtension.create(AutomatedForgeMenu::new));

    // -------------------- Creative Tab --------------------
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "applied_forbidden");

    /**
     * Title comes from the itemGroup.applied_forbidden translation key; the pedestal icon is read
     * through a supplier, so it resolves only when the tab is drawn, after items exist.
     */
    public static final Supplier<CreativeModeTab> APPLIED_FORBIDDEN_TAB =
            CREATIVE_MODE_TABS.register("applied_forbidden",
                    () -> CreativeModeTab.builder()
                            .title(Component.translatable("itemGroup.applied_forbidden"))
                            .icon(() -> new ItemStack(AUTOMATED_PEDESTAL_ITEM.get()))
                            .displayItems((params, output) -> {
                                // Entries appear in the tab in the order accepted: pedestal, forge
                                // tiers one to five, controller, ritual placer.
                                output.accept(AUTOMATED_PEDESTAL_ITEM.get());
                                output.accept(AUTOMATED_FORGE_ITEM.get());
                                output.accept(AUTOMATED_FORGE_ITEM_TIER_2.get());
                                output.accept(AUTOMATED_FORGE_ITEM_TIER_3.get());
                                output.accept(AUTOMATED_FORGE_ITEM_TIER_4.get());
                                output.accept(AUTOMATED_FORGE_ITEM_TIER_5.get());
                                output.accept(FORGE_CONTROLLER_ITEM.get());
                                output.accept(RITUAL_PLACER.get());
                                // Only when the display parameters report permissions are the
                                // debug fill block, the catalyst placeholder and the forge info
                                // item added; otherwise the tab shows eight entries.
                                if (params.hasPermissions()) {
                                    output.accept(DEBUG_FILL_ITEM.get());
                                    output.accept(FORGE_CATALYST_PLACEHOLDER.get());
                                    output.accept(FORGE_INFO_ITEM.get());
                                }
                            })
                            .build());

    /**
     * Attach all registers to the provided mod event bus so registration happens at the proper time.
     */
    public static void register(IEventBus modEventBus) {
        // Each register subscribes to its own registry event, so this must run once during mod
        // construction, before those events fire; any handle's get() before its event has run
        // fails. Registration order follows NeoForge's registry order, not the order of these
        // calls.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
