/*
 * Tests for upgrading the Automated Forge through the Forge Controller and for the Debug Fill
 * block, run in a TestGame world. A static listener cancels every ForgeUpgradeEvent while
 * cancelUpgrade is true, so a test can force a refusal by setting that flag. rig builds the shared
 * setup: a creative energy cell, the forge east of it, a controller to the north and Debug Fill to
 * the south. It then puts the main item in slot 4 and uses the Debug Fill once. cleanUp puts the
 * shared flags back and sends the player away after each test.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.velrovan.applied_forbidden.api.ForgeEvents;
import org.velrovan.applied_forbidden.block.AutomatedForgeBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;

/** The upgrade through the Forge Controller, its refusals, and the Debug Fill block. */
class ForgeUpgradeTest {
    /**
     * Static because the listener that reads it is registered once per class load, not once per
     * test.
     */
    private static boolean cancelUpgrade;

    static {
        // The listener passes the flag straight to setCanceled, so when cancelUpgrade is false it
        // marks the event as not cancelled rather than ignoring it.
        NeoForge.EVENT_BUS.addListener((ForgeEvents.ForgeUpgradeEvent e) -> e.setCanceled(cancelUpgrade));
    }

    private ServerPlayer player;

    @AfterEach
    void cleanUp() {
        // upgradeRefusals calls this between rigs as well, so it must stay safe to run several
        // times in one test.
        TestGame.leave(player);
        cancelUpgrade = false;
        // Turning the Debug Fill off again lets debugFillDoesNothingWhileDisabled start from the
        // disabled state.
        Config.devBlockEnabled = false;
    }

    /** A powered forge with a controller north of it and a Debug Fill block south of it, filled once. */
    private BlockPos rig(Block forgeBlock, String mainItem) {
        BlockPos cell = TestGame.area();
        TestGame.place(cell, "ae2:creative_energy_cell");
        // The cell is west of the forge; upgradeRefusals removes it with pos.west() to cut the
        // forge's power.
        BlockPos pos = cell.east();
        TestGame.place(pos, forgeBlock);
        TestGame.place(pos.offset(0, 0, -1), ModRegistry.FORGE_CONTROLLER.get());
        TestGame.place(pos.offset(0, 0, 1), ModRegistry.DEBUG_FILL.get());
        player = TestGame.player(pos);
        // Slot 4 holds the main item the upgrade consumes; the success case expects it empty
        // afterwards.
        forge(pos).getItemStackHandler().setStackInSlot(4, TestGame.stack(mainItem, 1));
        // Debug Fill has no effect unless this flag is on, as debugFillDoesNothingWhileDisabled
        // shows.
        Config.devBlockEnabled = true;
        TestGame.use(player, pos.offset(0, 0, 1));
        TestGame.tick(1);
        return pos;
    }

    /**
     * The cast throws ClassCastException if a different block entity sits at pos.
     */
    private static AutomatedForgeBlockEntity forge(BlockPos pos) { return (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos); }

    /**
     * The order is AUREAL, SOULS, BLOOD, EXPERIENCE, matching every expected list in these tests.
     */
    private static List<Integer> essences(BlockPos pos) {
        return List.of(forge(pos).getEssence(EssenceType.AUREAL), forge(pos).getEssence(EssenceType.SOULS),
                forge(pos).getEssence(EssenceType.BLOOD), forge(pos).getEssence(EssenceType.EXPERIENCE));
    }

    @Test
    void controllerUpgradesFilledForgeKeepingItsData() {
        BlockPos pos = rig(ModRegistry.AUTOMATED_FORGE.get(), "forbidden_arcanus:arcane_crystal_dust");
        // These are the amounts Debug Fill gives a tier 1 forge.
        assertEquals(List.of(5000, 100, 10000, 1000), essences(pos));
        // Seven souls go into the resource cache so the test can check the cache survives the
        // block swap.
        forge(pos).getResourceCache().add(EssenceType.SOULS, 7);
        cancelUpgrade = true;
        TestGame.use(player, pos.offset(0, 0, -1));
        assertEquals("The forge could not be upgraded", TestGame.lastMessage(player));
        assertTrue(TestGame.level().getBlockState(pos).is(ModRegistry.AUTOMATED_FORGE.get()));
        // A cancelled upgrade keeps the main item, the block and every essence.
        assertEquals(1, forge(pos).getStack(4).getCount());
        assertEquals(List.of(5000, 100, 10000, 1000), essences(pos));

        cancelUpgrade = false;
        TestGame.use(player, pos.offset(0, 0, -1));
        assertEquals("Forge upgraded to tier 2", TestGame.lastMessage(player));
        assertTrue(TestGame.level().getBlockState(pos).is(ModRegistry.AUTOMATED_FORGE_TIER_2.get()));
        assertTrue(TestGame.level().getBlockState(pos).getValue(AutomatedForgeBlock.POWERED));
        // The upgrade lowers the essences from 5000/100/10000/1000 to 3000/50/2000/500 and uses up
        // the main item.
        assertEquals(List.of(3000, 50, 2000, 500), essences(pos));
        assertTrue(forge(pos).getStack(4).isEmpty());
        assertEquals(7, forge(pos).getResourceCache().get(EssenceType.SOULS));
        // After one tick the new tier 2 block has grid power again.
        TestGame.tick(1);
        assertTrue(forge(pos).hasAEPower());
    }

    @Test
    void upgradeRefusals() {
        BlockPos wrongItem = rig(ModRegistry.AUTOMATED_FORGE.get(), "forbidden_arcanus:dark_matter");
        assertFalse(forge(wrongItem).tryUpgrade());
        cleanUp();

        BlockPos tooLittle = rig(ModRegistry.AUTOMATED_FORGE.get(), "forbidden_arcanus:arcane_crystal_dust");
        // The fill leaves 100 souls and the success case drops them to 50; starting from 50
        // instead, the controller refuses.
        forge(tooLittle).setEssence(EssenceType.SOULS, 50);
        TestGame.use(player, tooLittle.offset(0, 0, -1));
        assertEquals("The forge could not be upgraded", TestGame.lastMessage(player));
        assertTrue(TestGame.level().getBlockState(tooLittle).is(ModRegistry.AUTOMATED_FORGE.get()));
        cleanUp();

        BlockPos unpowered = rig(ModRegistry.AUTOMATED_FORGE.get(), "forbidden_arcanus:arcane_crystal_dust");
        TestGame.level().removeBlock(unpowered.west(), false);
        // The tick lets the forge notice that it has lost power before tryUpgrade is called.
        TestGame.tick(1);
        assertFalse(forge(unpowered).tryUpgrade());
        cleanUp();

        // Tier 5 is the top tier, so tryUpgrade returns false even with a fill and a main item in
        // place.
        BlockPos top = rig(ModRegistry.AUTOMATED_FORGE_TIER_5.get(), "forbidden_arcanus:aquatic_dragon_scale");
        assertFalse(forge(top).tryUpgrade());
        // Five blocks east, the new controller has no forge beside it.
        TestGame.place(top.offset(5, 0, 0), ModRegistry.FORGE_CONTROLLER.get());
        TestGame.use(player, top.offset(5, 0, 0));
        assertEquals("No Automated Forge next to the controller", TestGame.lastMessage(player));
    }

    @Test
    void debugFillDoesNothingWhileDisabled() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_3.get());
        TestGame.place(pos.above(), ModRegistry.DEBUG_FILL.get());
        player = TestGame.player(pos);
        TestGame.use(player, pos.above());
        // With the flag off, using the block leaves every essence at zero.
        assertEquals(List.of(0, 0, 0, 0), essences(pos));
        Config.devBlockEnabled = true;
        TestGame.use(player, pos.above());
        // A tier 3 forge is filled higher than tier 1, and this works without any energy cell
        // nearby.
        assertEquals(List.of(15000, 600, 20000, 6000), essences(pos));
    }
}
