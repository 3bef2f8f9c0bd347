/*
 * Tests the mod's links to JEI, KubeJS and the client renderers and colours. A static initializer
 * touches TestGame.level() so the game world exists before any test runs. The KubeJS test adds
 * listeners to the shared AppliedForbiddenEvents handlers and removes them in a finally block, so
 * they cannot reach other tests. That test then drives a pedestal change, a ritual and an upgrade
 * and checks what the scripts saw. The client test checks the tint colours of the pedestal and
 * each forge tier, and which renderers the block entity types get.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.integration.ForbiddenArcanusJEIPlugin;

import dev.latvian.mods.kubejs.KubeJS;
import dev.latvian.mods.kubejs.event.EventHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.neoforge.JustEnoughItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;
import org.velrovan.applied_forbidden.integration.kubejs.AppliedForbiddenBindings;
import org.velrovan.applied_forbidden.integration.kubejs.events.PedestalItemChangedKubeEvent;
import org.velrovan.applied_forbidden.integration.kubejs.events.RitualCompleteKubeEvent;
import org.velrovan.applied_forbidden.integration.kubejs.events.RitualStartKubeEvent;

/** JEI, KubeJS and the client setup. */
class IntegrationTest {
    static {
        // Called only to build the level; the return value is ignored.
        TestGame.level();
    }

    @Test
    void jeiListsTheForgeForBothCategories() {
        // Each of the two Forbidden Arcanus JEI recipe types must list exactly one catalyst, the
        // tier 1 Automated Forge item.
        for (var type : List.of(ForbiddenArcanusJEIPlugin.HEPHAESTUS_SMITHING, ForbiddenArcanusJEIPlugin.HEPHAESTUS_FORGE_UPGRADING)) {
            List<ItemStack> catalysts = JustEnoughItems.getCatalysts(type);
            assertEquals(1, catalysts.size());
            assertTrue(catalysts.get(0).is(ModRegistry.AUTOMATED_FORGE_ITEM.get()));
        }
    }

    @Test
    void scriptsSeeTheEventsTheBindingAndCancelRitualStartAndUpgrade() {
        var group = KubeJS.group("AppliedForbiddenEvents");
        EventHandler start = group.getHandlers().get("ritualStart");
        EventHandler complete = group.getHandlers().get("ritualComplete");
        EventHandler upgrade = group.getHandlers().get("forgeUpgrade");
        EventHandler pedestalChanged = group.getHandlers().get("pedestalItemChanged");
        List<String> seen = new ArrayList<>();
        start.listen((RitualStartKubeEvent e) -> e.cancel());
        // Events are recorded as text so the assertions can compare exact strings, for example
        // position, tier, result count and item id.
        complete.listen((RitualCompleteKubeEvent e) -> seen.add(e.getPos() + " tier " + e.getForgeTier() + " " + e.getResult()));
        pedestalChanged.listen((PedestalItemChangedKubeEvent e) -> seen.add(e.getPos() + " " + e.getSource() + " " + e.getNewItem()));
        // Cancelling here makes the first tryUpgrade return false until the listener is cleared.
        upgrade.listen(e -> e.cancel());
        try {
            BlockPos pos = TestGame.area();
            TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_3.get());
            TestGame.place(pos.offset(0, 0, 3), ModRegistry.AUTOMATED_PEDESTAL.get());
            ServerPlayer player = TestGame.player(pos);
            AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) AppliedForbiddenBindings.INSTANCE.getForge(TestGame.level(), pos);
            assertSame(AppliedForbiddenBindings.INSTANCE, KubeJS.binding("AppliedForbiddenAPI"));
            // getForge returns null when there is no forge at the position, as above the forge
            // here.
            assertNull(AppliedForbiddenBindings.INSTANCE.getForge(TestGame.level(), pos.above()));
            AutomatedPedestalBlockEntity pedestal = (AutomatedPedestalBlockEntity) AppliedForbiddenBindings.INSTANCE.getPedestal(TestGame.level(), pos.offset(0, 0, 3));
            // setStack with null extra arguments is reported to scripts with source AE2, not
            // PLAYER.
            pedestal.setStack(TestGame.stack("forbidden_arcanus:deorum_ingot", 1), null, null);
            assertEquals(List.of(pos.offset(0, 0, 3) + " AE2 1 forbidden_arcanus:deorum_ingot"), seen);
            forge.updatePedestalStack(pos.offset(0, 0, 3), pedestal.getStoredItem());
            // No pedestal block exists three blocks north; the forge still records the stack it is
            // given for that position.
            forge.updatePedestalStack(pos.offset(0, 0, -3), TestGame.stack("forbidden_arcanus:deorum_ingot", 1));
            forge.getItemStackHandler().setStackInSlot(4, TestGame.stack("forbidden_arcanus:arcane_crystal", 1));
            // Every essence is set to 500, together with an arcane crystal as the main item, for
            // the ritual that runs once starts are no longer cancelled.
            for (EssenceType type : EssenceType.values()) forge.setEssence(type, 500);
            TestGame.tick(2);
            assertFalse(forge.isRitualActive());

            start.clearListeners();
            TestGame.tick(1);
            // With the listener gone, the ritual starts on the very next tick.
            assertTrue(forge.isRitualActive());
            TestGame.tick(175);
            // After 175 more ticks the complete event reports one eternal_stella at tier 3.
            assertEquals(pos + " tier 3 1 forbidden_arcanus:eternal_stella", seen.get(seen.size() - 1));

            // The forge needs grid power to upgrade, as ForgeUpgradeTest's unpowered case shows,
            // so a creative cell is placed west of it.
            TestGame.place(pos.west(), "ae2:creative_energy_cell");
            forge.getItemStackHandler().setStackInSlot(4, TestGame.stack("forbidden_arcanus:enchanted_soul", 1));
            // An enchanted soul and 20000 of each essence meet the upgrade's requirements, so only
            // the script listener can block it.
            for (EssenceType type : EssenceType.values()) forge.setEssence(type, 20000);
            TestGame.tick(1);
            assertFalse(forge.tryUpgrade());
            upgrade.clearListeners();
            assertTrue(forge.tryUpgrade());
            TestGame.leave(player);
        } finally {
            // Runs even when an assertion fails, so these handlers do not keep cancelling rituals
            // or upgrades in later tests.
            List.of(start, complete, upgrade, pedestalChanged).forEach(EventHandler::clearListeners);
        }
    }

    @Test
    void clientColoursAndPedestalRenderer() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_PEDESTAL.get());
        var colors = Minecraft.getInstance().getBlockColors();
        var state = TestGame.level().getBlockState(pos);
        // The pedestal's tint index 0 must differ between the unpowered and the powered state.
        assertTrue(colors.getColor(state, TestGame.level(), pos, 0) != colors.getColor(state.setValue(AutomatedPedestalBlock.POWERED, true), TestGame.level(), pos, 0));
        List<Block> tiers = List.of(ModRegistry.AUTOMATED_FORGE.get(), ModRegistry.AUTOMATED_FORGE_TIER_2.get(),
                ModRegistry.AUTOMATED_FORGE_TIER_3.get(), ModRegistry.AUTOMATED_FORGE_TIER_4.get(), ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        Set<Integer> blockColours = new HashSet<>(), itemColours = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            BlockPos p = pos.offset(2 + i, 0, 0);
            TestGame.place(p, tiers.get(i));
            blockColours.add(colors.getColor(TestGame.level().getBlockState(p), TestGame.level(), p, 0));
            itemColours.add(Minecraft.getInstance().getItemColors().getColor(new ItemStack(tiers.get(i)), 0));
        }
        // Each of the five forge tiers has its own block tint, and its item shows the same set of
        // colours.
        assertEquals(5, blockColours.size());
        assertEquals(blockColours, itemColours);

        // This ItemRenderer keeps each render call as text in its rendered list, which the
        // assertions read.
        ItemRenderer items = new ItemRenderer();
        AutomatedPedestalBlockEntity pedestal = (AutomatedPedestalBlockEntity) TestGame.level().getBlockEntity(pos);
        BlockEntityRenderer<AutomatedPedestalBlockEntity> renderer = BlockEntityRenderers.create(ModRegistry.AUTOMATED_PEDESTAL_BE.get(), new BlockEntityRendererProvider.Context(items));
        renderer.render(pedestal, 0, new PoseStack(), null, 0, 0);
        // An empty pedestal draws nothing.
        assertTrue(items.rendered.isEmpty());
        pedestal.setStack(TestGame.stack("minecraft:stone", 1), null, null);
        renderer.render(pedestal, 0, new PoseStack(), null, 0, 0);
        // The stored stone is drawn once, in GROUND display, centred at 0.5 across and 1.1 up,
        // which is just above the block, at scale 1.
        assertEquals(List.of("1 minecraft:stone GROUND at (0.50, 1.10, 0.50) x1.00"), items.rendered);
        Object forgeRenderer = BlockEntityRenderers.create(ModRegistry.AUTOMATED_FORGE_BE.get(), new BlockEntityRendererProvider.Context(items));
        // The forge block entity is drawn by Forbidden Arcanus's HephaestusForgeRenderer.
        assertTrue(forgeRenderer instanceof com.stal111.forbidden_arcanus.client.renderer.block.HephaestusForgeRenderer);
    }
}
