/*
 * Registers the mod's client-side visuals on the mod event bus, only on the client: tint handlers
 * for pedestal and forge blocks and items, block entity renderers, and the forge menu screen.
 * Block tints are worked out on each call from world state, namely the pedestal's POWERED property
 * and the forge block entity's level. Item tints are fixed per item. getForgeColor is the one
 * mapping from forge level to RGB tint, and both the block and item handlers use it.
 */
package org.velrovan.applied_forbidden.client;

import com.stal111.forbidden_arcanus.client.renderer.block.HephaestusForgeRenderer;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.velrovan.applied_forbidden.ModRegistry;
import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.client.renderer.AutomatedPedestalRenderer;
import org.velrovan.applied_forbidden.client.screen.AutomatedForgeScreen;

/**
 * Client-side setup (colored per-tier forge) and screen registration.
 */
@EventBusSubscriber(modid = "applied_forbidden", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * RGB tints for the pedestal's unpowered and powered states; the item form always uses the
     * powered one.
     */
    private static final int PEDESTAL_COLOR_OFF = 0x8B5CF6;
    private static final int PEDESTAL_COLOR_ON = 0x3B82F6;

    /** Per-tier forge color (tier 1 → tier 5). */
    private static int getForgeColor(HephaestusForgeLevel level) {
        // The switch expression covers every HephaestusForgeLevel constant with no default, so
        // adding a level to that enum breaks compilation here until it is given a color.
        return switch (level) {
            case ONE -> 0x3A6EA5;
            case TWO -> 0x2E5A8C;
            case THREE -> 0x1F4A7A;
            case FOUR -> 0x0F3A6A;
            case FIVE -> 0x00AAFF;
        };
    }

    @SubscribeEvent
    public static void onBlockColors(RegisterColorHandlersEvent.Block event) {
        // The pedestal tint depends only on the block state, so it is the same for every tint
        // index and needs no world access.
        event.register((state, level, pos, tintIndex) -> {
            if (state.getValue(AutomatedPedestalBlock.POWERED)) {
                return PEDESTAL_COLOR_ON;
            } else {
                return PEDESTAL_COLOR_OFF;
            }
        }, ModRegistry.AUTOMATED_PEDESTAL.get());

        // Shared by all five forge blocks: the color comes from the block entity's current forge
        // level, not from which tier block was placed.
        event.register((state, level, pos, tintIndex) -> {
            if (level != null && pos != null) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof AutomatedForgeBlockEntity forgeBE) {
                    return getForgeColor(forgeBE.getForgeLevel());
                }
            }
            // Reached when the world or position is absent, or when the block entity is missing or
            // of another type; the tier one color is the fallback.
            return getForgeColor(HephaestusForgeLevel.ONE);
        },
                ModRegistry.AUTOMATED_FORGE.get(),
                ModRegistry.AUTOMATED_FORGE_TIER_2.get(),
                ModRegistry.AUTOMATED_FORGE_TIER_3.get(),
                ModRegistry.AUTOMATED_FORGE_TIER_4.get(),
                ModRegistry.AUTOMATED_FORGE_TIER_5.get());
    }

    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        // Item tints cannot read a block entity, so each forge item gets the color of its own tier
        // and the pedestal item shows the powered color.
        event.register((stack, tintIndex) -> PEDESTAL_COLOR_ON,
                ModRegistry.AUTOMATED_PEDESTAL_ITEM.get());

        event.register((stack, tintIndex) -> getForgeColor(HephaestusForgeLevel.ONE), ModRegistry.AUTOMATED_FORGE_ITEM.get());
        event.register((stack, tintIndex) -> getForgeColor(HephaestusForgeLevel.TWO), ModRegistry.AUTOMATED_FORGE_ITEM_TIER_2.get());
        event.register((stack, tintIndex) -> getForgeColor(HephaestusForgeLevel.THREE), ModRegistry.AUTOMATED_FORGE_ITEM_TIER_3.get());
        event.register((stack, tintIndex) -> getForgeColor(HephaestusForgeLevel.FOUR), ModRegistry.AUTOMATED_FORGE_ITEM_TIER_4.get());
        event.register((stack, tintIndex) -> getForgeColor(HephaestusForgeLevel.FIVE), ModRegistry.AUTOMATED_FORGE_ITEM_TIER_5.get());
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModRegistry.AUTOMATED_PEDESTAL_BE.get(), AutomatedPedestalRenderer::new);
        // The forge block entity reuses the base forge renderer, so it is drawn like a standard
        // Hephaestus Forge.
        event.registerBlockEntityRenderer(ModRegistry.AUTOMATED_FORGE_BE.get(), HephaestusForgeRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Opening the automated forge menu shows AutomatedForgeScreen, which casts its menu to
        // AutomatedForgeMenu.
        event.register(ModRegistry.AUTOMATED_FORGE_MENU.get(),
                (menu, inventory, title) -> new AutomatedForgeScreen(menu, inventory, title));
    }
}
