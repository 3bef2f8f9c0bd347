/*
 * Tests the Ritual Placer. Using it on a trigger block looks up a blueprint from structures.json
 * and needs a wireless terminal linked to an ME grid, kept in the inventory or a Curios slot. It
 * then places the blueprint's blocks over several ticks, taking them first from the grid and then
 * from the player's inventory, and reports progress in chat. rig builds a trigger, a powered grid
 * with a drive ten blocks east, and a player holding the placer in slot 0 plus a linked terminal.
 * Further tests cover reloading edited structures, StructureBlueprint indexing and anchors, and
 * the fallbacks used when the JSON is incomplete.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.items.tools.powered.WirelessTerminalItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** The Ritual Placer, a terminal worn in Curios, resource reload, and the blueprint rules. */
class RitualPlacerTest {
    private static final IActionSource SOURCE = new IActionSource() {};
    /**
     * The trigger block of the configured ritual; reloadReadsEditedStructures swaps it for stone
     * in the file.
     */
    private static final String TRIGGER = "forbidden_arcanus:gilded_chiseled_polished_darkstone";
    /**
     * The two block kinds the configured structure uses, as keys for putting them in the drive and
     * checking it.
     */
    private static final AEItemKey PEDESTAL = AEItemKey.of(TestGame.item("forbidden_arcanus:darkstone_pedestal"));
    private static final AEItemKey FORGE = AEItemKey.of(TestGame.item("forbidden_arcanus:hephaestus_forge_tier_1"));

    private ServerPlayer player;
    private DriveBlockEntity drive;

    @AfterEach
    void cleanUp() {
        // player is still null if a test fails before rig runs.
        if (player != null) TestGame.leave(player);
    }

    /** A trigger block, a powered grid with a drive, and a player holding the placer with a terminal linked to the grid. */
    private BlockPos rig(boolean terminalInInventory) {
        BlockPos trigger = TestGame.area();
        TestGame.place(trigger, TRIGGER);
        // The grid stands ten blocks east, away from where the structure is placed.
        BlockPos cell = trigger.offset(10, 0, 0);
        TestGame.place(cell, "ae2:creative_energy_cell");
        TestGame.place(cell.east(), "ae2:drive");
        drive = (DriveBlockEntity) TestGame.level().getBlockEntity(cell.east());
        player = TestGame.player(trigger);
        player.getInventory().items.set(0, new ItemStack(ModRegistry.RITUAL_PLACER.get()));
        ItemStack terminal = TestGame.stack("ae2:wireless_terminal", 1);
        // Links the terminal to the cell's grid; missingTerminalGridOrRitualIsReported removes the
        // ae2_linked_host tag to undo this.
        WirelessTerminalItem.link(terminal, cell);
        if (terminalInInventory) player.getInventory().items.set(1, terminal);
        else CuriosApi.getCuriosInventory(player).orElseThrow().equip("back", terminal);
        return trigger;
    }

    private List<String> messages() { return player.messages.stream().map(Component::getString).toList(); }

    @Test
    void placerBuildsLayoutFromNetworkThenInventory() {
        BlockPos trigger = rig(true);
        // The structure needs one forge and four pedestals, but only three pedestals exist: two in
        // the drive and one in slot 2.
        drive.getStorage().insert(FORGE, 1, Actionable.MODULATE, SOURCE);
        drive.getStorage().insert(PEDESTAL, 2, Actionable.MODULATE, SOURCE);
        player.getInventory().items.set(2, TestGame.stack("forbidden_arcanus:darkstone_pedestal", 1));
        // use returns FAIL even though placing starts, and the start message is sent at once.
        assertEquals(InteractionResult.FAIL, TestGame.use(player, trigger));
        assertEquals(List.of("Placing 5 blocks..."), messages());
        TestGame.tick(3);
        // Three ticks in, the north pedestal is still missing, because blocks are placed over
        // several ticks.
        assertTrue(TestGame.level().getBlockState(trigger.offset(0, 1, -2)).isAir());
        TestGame.tick(17);
        BlockPos centre = trigger.above();
        assertTrue(TestGame.level().getBlockState(centre).is(TestGame.block("forbidden_arcanus:hephaestus_forge_tier_1")));
        for (BlockPos p : List.of(centre.offset(0, 0, -2), centre.offset(-2, 0, 0), centre.offset(2, 0, 0))) {
            assertTrue(TestGame.level().getBlockState(p).is(TestGame.block("forbidden_arcanus:darkstone_pedestal")), p.toString());
        }
        // After twenty ticks the forge stands above the trigger with pedestals north, west and
        // east; the south spot stays empty, since no pedestal was left for it.
        assertTrue(TestGame.level().getBlockState(centre.offset(0, 0, 2)).isAir());
        TestGame.tick(4);
        assertEquals(0, drive.getStorage().extract(PEDESTAL, 9, Actionable.SIMULATE, SOURCE));
        // Both the drive's pedestals and the one in slot 2 have been used up.
        assertTrue(player.getInventory().items.get(2).isEmpty());
        assertEquals(List.of("Placing 5 blocks...", "Missing block: block.forbidden_arcanus.darkstone_pedestal",
                "Placed 4 (5 of 5)", "Done: 4 placed, 1 missing"), messages());
    }

    @Test
    void creativePlayerWithTerminalInCuriosTakesNothing() {
        BlockPos trigger = rig(false);
        // In creative (instabuild) every block is placed and nothing is taken, so the drive still
        // holds its one pedestal.
        player.getAbilities().instabuild = true;
        drive.getStorage().insert(PEDESTAL, 1, Actionable.MODULATE, SOURCE);
        TestGame.use(player, trigger);
        TestGame.tick(24);
        assertEquals("Done: 5 placed, 0 missing", TestGame.lastMessage(player));
        assertEquals(1, drive.getStorage().extract(PEDESTAL, 9, Actionable.SIMULATE, SOURCE));
    }

    @Test
    void playerWhoMayNotBuildPlacesNothing() {
        BlockPos trigger = rig(true);
        // With mayBuild off nothing is placed and nothing is taken from the drive; all 5 blocks
        // count as missing.
        player.getAbilities().mayBuild = false;
        drive.getStorage().insert(FORGE, 1, Actionable.MODULATE, SOURCE);
        TestGame.use(player, trigger);
        TestGame.tick(24);
        assertTrue(TestGame.level().getBlockState(trigger.above()).isAir());
        assertEquals(1, drive.getStorage().extract(FORGE, 9, Actionable.SIMULATE, SOURCE));
        assertEquals("Done: 0 placed, 5 missing", TestGame.lastMessage(player));
    }

    @Test
    void missingTerminalGridOrRitualIsReported() {
        BlockPos trigger = rig(true);
        ItemStack terminal = player.getInventory().items.get(1);
        TestGame.place(trigger.east(), Blocks.STONE);
        TestGame.use(player, trigger.east());
        // Plain stone matches no structure's trigger.
        assertEquals("No ritual structure for this block", TestGame.lastMessage(player));
        terminal.getOrCreateTag().remove("ae2_linked_host");
        TestGame.use(player, trigger);
        assertEquals("The wireless terminal is not linked to an ME network", TestGame.lastMessage(player));
        player.getInventory().items.set(1, ItemStack.EMPTY);
        // With no terminal in the inventory or Curios, use returns FAIL and reports it.
        assertEquals(InteractionResult.FAIL, TestGame.use(player, trigger));
        assertEquals("No wireless terminal found", TestGame.lastMessage(player));
    }

    @Test
    void reloadReadsEditedStructures() throws Exception {
        Path file = TestGame.GAME_DIR.resolve("config/applied_forbidden/structures.json");
        BlockPos trigger = rig(true);
        TestGame.place(trigger.east(), Blocks.STONE);
        // Loads the structures before the edit, so the cached list still holds the original
        // trigger until resources are reloaded.
        StructureConfig.getStructures();
        String original = Files.readString(file);
        try {
            Files.writeString(file, original.replace(TRIGGER, "minecraft:stone"));
            TestGame.use(player, trigger.east());
            // The edit is not seen yet, which shows the structures are cached.
            assertEquals("No ritual structure for this block", TestGame.lastMessage(player));
            // A resource reload makes StructureConfig read the edited file, so stone now starts a
            // placement.
            TestGame.SERVER.reloadResources();
            TestGame.use(player, trigger.east());
            assertEquals("Placing 5 blocks...", TestGame.lastMessage(player));
        } finally {
            Files.writeString(file, original);
            TestGame.SERVER.reloadResources();
        }
    }

    @Test
    void blueprintLayoutAndConfigFallbacks() throws Exception {
        // A 3x3x3 box with 27 palette indices, all air (0) at first, running from (-1,0,-1) to
        // (1,2,1).
        StructureBlueprint box = new StructureBlueprint("box", new int[]{1, 2, 1}, new int[]{-1, 0, -1},
                List.of("minecraft:air", "minecraft:stone"), new int[27], List.of("minecraft:stone"), null);
        // The numbers fit an index of (y*3 + (z+1))*3 + (x+1) over this box: (1,2,0) gives
        // (6+1)*3+2 = 23, and index 5 maps back to (1,0,0).
        assertEquals(23, box.getBlockIndex(1, 2, 0));
        box.blocks()[23] = 1;
        box.blocks()[5] = 1;
        List<StructureBlueprint.PlacedBlock> placed = new java.util.ArrayList<>();
        box.getNonAirBlocks().forEach(placed::add);
        // Non-air blocks come back in index order, so index 5 comes before 23.
        assertEquals(List.of(new StructureBlueprint.PlacedBlock(1, 0, 0, "minecraft:stone"), new StructureBlueprint.PlacedBlock(1, 2, 0, "minecraft:stone")), placed);
        // With no anchor, centerAnchor returns the position one block lower.
        assertEquals(new BlockPos(10, 9, 10), box.centerAnchor(new BlockPos(10, 10, 10)));
        StructureBlueprint anchored = new StructureBlueprint("a", new int[]{0, 0, 0}, new int[]{2, 0, 2}, List.of("minecraft:air"), new int[9], List.of(), new int[]{2, -1, 0});
        // The anchor (2,-1,0) is subtracted from the position: (10-2, 10+1, 10-0) gives (8,11,10).
        assertEquals(new BlockPos(8, 11, 10), anchored.centerAnchor(new BlockPos(10, 10, 10)));

        Path file = TestGame.GAME_DIR.resolve("config/applied_forbidden/structures.json");
        String original = Files.readString(file);
        try {
            Files.writeString(file, "[{\"name\":\"n\",\"offsetStart\":[0,0,0],\"offsetEnd\":[0,0,0],\"palette\":[\"minecraft:air\"],\"blocks\":[0]}]");
            // Clears the cached list so the next getStructures reads the edited file.
            StructureConfig.invalidateCache();
            assertEquals(List.of(TRIGGER), StructureConfig.getStructures().get(0).trigger());
            // An entry without trigger and anchor gets the default trigger block and a null
            // anchor.
            assertNull(StructureConfig.getStructures().get(0).anchor());
            Files.writeString(file, original.replace("]}]", "]},{\"name\":\"bad\"}]"));
            StructureConfig.invalidateCache();
            // One entry with only a name makes the whole list empty, not just that entry.
            assertEquals(List.of(), StructureConfig.getStructures());
        } finally {
            Files.writeString(file, original);
            StructureConfig.invalidateCache();
        }
    }
}
