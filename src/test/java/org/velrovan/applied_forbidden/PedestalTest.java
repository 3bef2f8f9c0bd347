/*
 * Tests the Automated Pedestal as an AE2 grid node whose ME storage holds a single item. They also
 * cover a player putting an item on and taking it off, and the Jade tooltip. A static listener
 * adds every PedestalItemChangedEvent to EVENTS, which is shared by all tests and never cleared.
 * eventCount and lastEvent therefore filter by position, and each test builds in its own TestGame
 * area so its events stay apart.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.velrovan.applied_forbidden.api.ForgeEvents.PedestalItemChangedEvent;
import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;

import snownee.jade.Jade;

/** The pedestal on a grid, player use, the Jade tooltip, and the rules of the pedestal's ME storage. */
class PedestalTest {
    private static final List<PedestalItemChangedEvent> EVENTS = new ArrayList<>();
    /**
     * An empty action source, passed to each network insert and extract.
     */
    private static final IActionSource SOURCE = new IActionSource() {};

    static {
        NeoForge.EVENT_BUS.addListener((PedestalItemChangedEvent e) -> EVENTS.add(e));
    }

    /**
     * Puts a creative energy cell at the given position and the pedestal east of it, then waits
     * two ticks for the pedestal to join the grid and become powered.
     */
    private static AutomatedPedestalBlockEntity poweredPedestal(BlockPos cell) {
        TestGame.place(cell, "ae2:creative_energy_cell");
        TestGame.place(cell.east(), ModRegistry.AUTOMATED_PEDESTAL.get());
        TestGame.tick(2);
        return (AutomatedPedestalBlockEntity) TestGame.level().getBlockEntity(cell.east());
    }

    /**
     * Reaches the grid through the in-world node host at pos and returns the storage service's
     * inventory, the storage seen across the whole grid.
     */
    private static MEStorage network(BlockPos pos) {
        return TestGame.level().getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, pos, null)
                .getGridNode(null).getGrid().getStorageService().getInventory();
    }

    private static long eventCount(BlockPos pos) {
        return EVENTS.stream().filter(e -> e.getPos().equals(pos)).count();
    }

    private static PedestalItemChangedEvent lastEvent(BlockPos pos) {
        // reduce keeps the last matching event; orElseThrow fails the test when none was seen.
        return EVENTS.stream().filter(e -> e.getPos().equals(pos)).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void pedestalJoinsPoweredGridAsStorage() {
        BlockPos cell = TestGame.area();
        AutomatedPedestalBlockEntity pedestal = poweredPedestal(cell);
        assertTrue(pedestal.getBlockState().getValue(AutomatedPedestalBlock.POWERED));
        assertEquals(10000.0, pedestal.getAEPower());
        // Taking 400 AE from the 10000 on offer leaves 9600.
        assertEquals(400.0, pedestal.extractAEPower(400, Actionable.MODULATE, null));
        assertEquals(9600.0, pedestal.getAECurrentPower());

        MEStorage network = network(cell);
        AEItemKey stone = AEItemKey.of(TestGame.stack("minecraft:stone", 1));
        // Of the 64 stone offered, the pedestal accepts only 1.
        assertEquals(1, network.insert(stone, 64, Actionable.MODULATE, SOURCE));
        assertEquals(1, pedestal.getStoredItem().getCount());
        // Changes made through the network are reported with source AE2.
        assertEquals(PedestalItemChangedEvent.ChangeSource.AE2, lastEvent(cell.east()).getSource());
        KeyCounter listed = new KeyCounter();
        network.getAvailableStacks(listed);
        assertEquals(1, listed.get(stone));

        assertEquals(1, network.extract(stone, 64, Actionable.MODULATE, SOURCE));
        assertFalse(pedestal.hasItem());
        assertTrue(lastEvent(cell.east()).getNewItem().isEmpty());
        // Two events in all: one for the insert and one for the extract.
        assertEquals(2, eventCount(cell.east()));

        TestGame.level().removeBlock(cell, false);
        TestGame.tick(1);
        // Once the cell is removed and a tick passes, the pedestal's POWERED state turns off.
        assertFalse(pedestal.getBlockState().getValue(AutomatedPedestalBlock.POWERED));
    }

    @Test
    void pedestalStorageHoldsOneItemAndGivesOnlyThatItem() {
        BlockPos cell = TestGame.area();
        AutomatedPedestalBlockEntity pedestal = poweredPedestal(cell);
        MEStorage network = network(cell);
        AEItemKey stone = AEItemKey.of(TestGame.stack("minecraft:stone", 1));
        AEItemKey paper = AEItemKey.of(TestGame.stack("minecraft:paper", 1));
        assertEquals(1, network.insert(stone, 1, Actionable.SIMULATE, SOURCE));
        // A SIMULATE insert reports 1 accepted but stores nothing.
        assertFalse(pedestal.hasItem());
        network.insert(stone, 1, Actionable.MODULATE, SOURCE);
        // While it holds stone, the pedestal neither takes paper nor gives any paper out.
        assertEquals(0, network.insert(paper, 1, Actionable.MODULATE, SOURCE));
        assertEquals(0, network.extract(paper, 1, Actionable.MODULATE, SOURCE));
        // A simulated extract reports the stone but leaves it in place.
        assertEquals(1, network.extract(stone, 1, Actionable.SIMULATE, SOURCE));
        assertTrue(pedestal.getStoredItem().is(TestGame.item("minecraft:stone")));
    }

    @Test
    void playerPutsOneItemOnAndTakesItBack() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_PEDESTAL.get());
        ServerPlayer player = TestGame.player(pos);
        player.getInventory().items.set(0, TestGame.stack("minecraft:stone", 3));
        TestGame.use(player, pos);
        AutomatedPedestalBlockEntity pedestal = (AutomatedPedestalBlockEntity) TestGame.level().getBlockEntity(pos);
        assertEquals(1, pedestal.getStoredItem().getCount());
        // Using the pedestal with three stone in hand places one and leaves two.
        assertEquals(2, player.getInventory().items.get(0).getCount());
        assertEquals(PedestalItemChangedEvent.ChangeSource.PLAYER, lastEvent(pos).getSource());

        // Selecting the empty hotbar slot 1 makes the next use take the item back; it returns to
        // slot 0, bringing it to 3 again.
        player.getInventory().selected = 1;
        TestGame.use(player, pos);
        assertFalse(pedestal.hasItem());
        assertEquals(3, player.getInventory().items.get(0).getCount());
        assertEquals(PedestalItemChangedEvent.ChangeSource.PLAYER, lastEvent(pos).getSource());
        // Putting the item on and taking it off each fire one PLAYER event.
        assertEquals(2, eventCount(pos));
        TestGame.leave(player);
    }

    @Test
    void jadeTooltipShowsPowerConnectionAndItem() {
        BlockPos cell = TestGame.area();
        AutomatedPedestalBlockEntity pedestal = poweredPedestal(cell);
        pedestal.setStack(new ItemStack(ModRegistry.FORGE_INFO_ITEM.get()), null, null);
        List<String> lines = Jade.tooltip(TestGame.level(), cell.east()).stream().map(Component::getString).toList();
        // The tooltip shows power as whole AE amounts, the connection state and the item's display
        // name.
        assertEquals(List.of("Power: 10000 / 10000 AE", "Connected: Yes", "Item: Forge Info"), lines);
        // The server data sent to Jade carries the power under the key power as a double.
        assertEquals(10000.0, Jade.serverData(TestGame.level(), cell.east()).getDouble("power"));
    }
}
