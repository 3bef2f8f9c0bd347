/*
 * Tests the Automated Forge in a running test world built through TestGame, mostly by placing
 * blocks, ticking and checking the forge's state. rig builds the common layout: a creative energy
 * cell, a drive, the forge, two pedestals holding deorum ingots, preset essences and a player, and
 * it returns the grid's storage. Two static event listeners, added once for the class, record
 * completed rituals and cancel ritual starts while cancelStart is set. cleanUp removes the players
 * a test added and clears that flag after each test. Tests that change Config fields set them back
 * themselves.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.blockentity.storage.DriveBlockEntity;

import com.stal111.forbidden_arcanus.common.block.ArcaneCrystalObeliskBlock;
import com.stal111.forbidden_arcanus.common.block.entity.PedestalBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.block.properties.ObeliskPart;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.velrovan.applied_forbidden.api.ForgeEvents;
import org.velrovan.applied_forbidden.block.AutomatedForgeBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.block.entity.ResourceCache;
import org.velrovan.applied_forbidden.client.screen.AutomatedForgeScreen;
import org.velrovan.applied_forbidden.inventory.AutomatedForgeMenu;

/** The Automated Forge on a grid, its scans, rituals, menu and Forge Info, and the rules they rest on. */
class ForgeTest {
    /**
     * An action source with nothing behind it, used for every network insert and extract here.
     */
    private static final IActionSource SOURCE = new IActionSource() {};
    /**
     * Completed events from all tests collect here and are never cleared, so readers filter by
     * forge position.
     */
    private static final List<ForgeEvents.RitualCompletedEvent> COMPLETED = new ArrayList<>();
    /**
     * Read by the listener on each ritual start; while true, every start is cancelled.
     */
    private static boolean cancelStart;

    static {
        // Added in a static initializer so each listener is registered only once, however many
        // test instances are created.
        NeoForge.EVENT_BUS.addListener((ForgeEvents.RitualStartingEvent e) -> e.setCanceled(cancelStart));
        NeoForge.EVENT_BUS.addListener((ForgeEvents.RitualCompletedEvent e) -> COMPLETED.add(e));
    }

    /**
     * Players a test creates are kept here so cleanUp can remove them.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        players.forEach(TestGame::leave);
        cancelStart = false;
    }

    private static final Item CRYSTAL = TestGame.item("forbidden_arcanus:arcane_crystal");
    private static final Item STELLA = TestGame.item("forbidden_arcanus:eternal_stella");

    /** A forge east of a powered grid cell with a drive west of it, two pedestals holding the ritual's inputs, essences and a player. */
    private record Rig(BlockPos cell, BlockPos pos, AutomatedForgeBlockEntity forge, DriveBlockEntity drive, MEStorage network) {}

    private Rig rig(Block forgeBlock, boolean chestAbove) {
        BlockPos cell = TestGame.area();
        TestGame.place(cell, "ae2:creative_energy_cell");
        TestGame.place(cell.west(), "ae2:drive");
        // The forge sits east of the energy cell and the drive west of it, so the three form a row
        // touching the cell.
        BlockPos pos = cell.east();
        TestGame.place(pos, forgeBlock);
        // The chest above the forge is where tests that check export expect the result.
        if (chestAbove) TestGame.place(pos.above(), Blocks.CHEST);
        // The pedestals stand two blocks north and south of the forge, inside the four-block scan
        // range, each holding one deorum ingot.
        for (BlockPos p : List.of(pos.offset(0, 0, 2), pos.offset(0, 0, -2))) {
            TestGame.place(p, "forbidden_arcanus:darkstone_pedestal");
            ((PedestalBlockEntity) TestGame.level().getBlockEntity(p)).setStack(TestGame.stack("forbidden_arcanus:deorum_ingot", 1), null, null);
        }
        // The player stands three blocks east of the forge and is removed again in cleanUp.
        players.add(TestGame.player(pos.offset(3, 0, 0)));
        AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos);
        // Souls start at 50 and the other essences at 1000; the charge checks in later tests
        // subtract from these values.
        forge.setEssence(EssenceType.AUREAL, 1000);
        forge.setEssence(EssenceType.SOULS, 50);
        forge.setEssence(EssenceType.BLOOD, 1000);
        forge.setEssence(EssenceType.EXPERIENCE, 1000);
        TestGame.tick(1);
        // The storage is reached through the forge's own grid node, so it is the whole grid's
        // inventory; items inserted through it can land in the forge itself.
        MEStorage network = TestGame.level().getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, pos, null)
                .getGridNode(null).getGrid().getStorageService().getInventory();
        return new Rig(cell, pos, forge, (DriveBlockEntity) TestGame.level().getBlockEntity(cell.west()), network);
    }

    /** Ticks until the condition holds (at most limit ticks) and returns how many ticks that took. */
    private static int tickUntil(java.util.function.BooleanSupplier condition, int limit) {
        // The condition is checked before each tick, so one that already holds returns 0; if it
        // never holds, limit is returned, so callers check the condition again afterwards.
        int ticks = 0;
        while (!condition.getAsBoolean() && ticks < limit) {
            TestGame.tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void forgeOnGridTakesMainIngredientThroughNetwork() {
        Rig rig = rig(ModRegistry.AUTOMATED_FORGE.get(), false);
        assertTrue(rig.forge().getBlockState().getValue(AutomatedForgeBlock.POWERED));
        assertTrue(rig.forge().hasAEPower());
        // The one crystal inserted into the network lands in slot 4, the forge's main ingredient
        // slot, and extracting it empties that slot again.
        assertEquals(1, rig.network().insert(AEItemKey.of(CRYSTAL), 1, Actionable.MODULATE, SOURCE));
        assertTrue(rig.forge().getStack(4).is(CRYSTAL));
        assertEquals(1, rig.network().extract(AEItemKey.of(CRYSTAL), 1, Actionable.MODULATE, SOURCE));
        assertTrue(rig.forge().getStack(4).isEmpty());
        // Removing the energy cell leaves the grid unpowered, and after one tick the block state
        // shows POWERED false.
        TestGame.level().removeBlock(rig.cell(), false);
        TestGame.tick(1);
        assertFalse(rig.forge().getBlockState().getValue(AutomatedForgeBlock.POWERED));
    }

    @Test
    void pedestalScanRegistersItemsWithinFourBlocks() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE.get());
        AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos);
        // fa is four blocks away along z and automated is four along x and one up; both are inside
        // the range. far is five along z and outside it, and the mod's own pedestal counts like a
        // plain one.
        BlockPos fa = pos.offset(0, 0, 4), automated = pos.offset(-4, 1, 0), far = pos.offset(0, 0, -5);
        TestGame.place(fa, "forbidden_arcanus:darkstone_pedestal");
        TestGame.place(automated, ModRegistry.AUTOMATED_PEDESTAL.get());
        TestGame.place(far, "forbidden_arcanus:darkstone_pedestal");
        for (BlockPos p : List.of(fa, automated, far)) {
            ((PedestalBlockEntity) TestGame.level().getBlockEntity(p)).setStack(TestGame.stack("forbidden_arcanus:deorum_ingot", 1), null, null);
        }
        forge.getItemStackHandler().setStackInSlot(4, new ItemStack(CRYSTAL));
        for (EssenceType type : EssenceType.values()) forge.setEssence(type, 100);
        // Before any scan the ritual manager finds no valid ritual, even with the ingredient and
        // essences already in place.
        assertTrue(forge.getRitualManager().getValidRitual().isEmpty());
        // Ticking one full scan interval guarantees the scan has run at least once.
        TestGame.tick(Config.pedestalScanInterval);
        // Both lists are sorted by their text form, so the comparison does not depend on map
        // order.
        assertEquals(List.of(automated, fa).stream().sorted(java.util.Comparator.comparing(BlockPos::toString)).toList(),
                forge.getDataCache().pedestalStacks().keySet().stream().sorted(java.util.Comparator.comparing(BlockPos::toString)).toList());
        assertTrue(forge.getRitualManager().getValidRitual().isPresent());
    }

    @Test
    void obelisksAddAurealUpToTheTierMaximum() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE.get());
        AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos);
        Block obelisk = TestGame.block("forbidden_arcanus:arcane_crystal_obelisk");
        // Two obelisks stand two blocks away diagonally, one with its upper part set, and one
        // stands five blocks east; after 100 ticks the forge has gained 2 aureal.
        TestGame.place(pos.offset(2, 0, 2), obelisk);
        TestGame.place(pos.offset(-2, 0, 2), obelisk);
        TestGame.level().setBlock(pos.offset(-2, 1, 2), obelisk.defaultBlockState().setValue(ArcaneCrystalObeliskBlock.PART, ObeliskPart.UPPER), 3);
        TestGame.place(pos.offset(5, 0, 0), obelisk);
        TestGame.tick(100);
        assertEquals(2, forge.getEssence(EssenceType.AUREAL));
        // From 4999 the next 100 ticks stop at 5000, the tier-one maximum, rather than going past
        // it.
        forge.setEssence(EssenceType.AUREAL, 4999);
        TestGame.tick(100);
        assertEquals(5000, forge.getEssence(EssenceType.AUREAL));
    }

    @Test
    void tierFiveRitualStartsItselfRunsFasterExportsAndReturnsEssence() {
        Rig rig = rig(ModRegistry.AUTOMATED_FORGE_TIER_5.get(), true);
        rig.network().insert(AEItemKey.of(CRYSTAL), 1, Actionable.MODULATE, SOURCE);
        AutomatedForgeBlockEntity forge = rig.forge();
        // The limit of one scan interval plus a tick gives the scan time to find the ritual and
        // the tier-five forge time to start it with no player involved.
        tickUntil(forge::isRitualActive, Config.pedestalScanInterval + 1);
        // Charged amounts drop fractions: souls pay 7 of 7.5 and experience 37 of 37.5, which
        // gives the 43 and 963 checked next.
        assertTrue(forge.isRitualActive());
        // Cost 100/10/100/50, charged at 0.75 of it from tier 4 on.
        assertEquals(List.of(925, 43, 925, 963), essences(forge));

        // The tier-one ritual takes 200 ticks, and tier five halves the duration, so about 100
        // ticks are expected, with five ticks allowed either way.
        int ticks = tickUntil(() -> !forge.isRitualActive(), 400);
        assertTrue(ticks >= 95 && ticks <= 105, "ticks " + ticks);
        // Events left over from other tests are still in COMPLETED, so the one for this forge is
        // picked by position.
        ForgeEvents.RitualCompletedEvent done = COMPLETED.stream().filter(e -> e.getPos().equals(rig.pos())).findFirst().orElseThrow();
        assertEquals(5, done.getForgeLevel());
        assertTrue(done.getResult().is(STELLA));
        // With a chest above, the tier-five forge exports the result into it and its main slot
        // ends up empty.
        assertTrue(((ChestBlockEntity) TestGame.level().getBlockEntity(rig.pos().above())).items.getStackInSlot(0).is(STELLA));
        assertTrue(forge.getStack(4).isEmpty());
        // 10% of what was charged (75, 7, 75, 37), at least 1 each, went to the cache and straight back to the forge.
        assertEquals(18, forge.getResourceCache().getRitualReturnTotal());
        // Ten percent with a minimum of one gives 7, 1, 7 and 3, which sum to the 18 total and
        // lift 925, 43, 925, 963 to the values below.
        assertEquals(List.of(932, 44, 932, 966), essences(forge));
        assertEquals(0, forge.getResourceCache().get(EssenceType.AUREAL));
    }

    @Test
    void resultGoesToNetworkWithoutRoomAboveAndCancelledStartDoesNothing() {
        Rig rig = rig(ModRegistry.AUTOMATED_FORGE_TIER_3.get(), false);
        rig.network().insert(AEItemKey.of(CRYSTAL), 1, Actionable.MODULATE, SOURCE);
        // While starts are cancelled, no ritual runs and no essence is taken.
        cancelStart = true;
        TestGame.tick(Config.pedestalScanInterval + 1);
        assertFalse(rig.forge().isRitualActive());
        assertEquals(1000, rig.forge().getEssence(EssenceType.AUREAL));
        // After the flag is cleared, a single tick starts the ritual, so the start is tried again
        // on the next tick rather than waiting for another scan.
        cancelStart = false;
        TestGame.tick(1);
        assertTrue(rig.forge().isRitualActive());
        // Tier 3 pays the full cost, and takes 0.85 of the duration.
        assertEquals(List.of(900, 40, 900, 950), essences(rig.forge()));
        int ticks = tickUntil(() -> !rig.forge().isRitualActive(), 400);
        // 0.85 of 200 ticks is 170, so the count must fall within five ticks of that.
        assertTrue(ticks >= 165 && ticks <= 175, "ticks " + ticks);
        // With no chest above, the result goes into the drive's storage; SIMULATE checks it is
        // there without removing it.
        assertEquals(1, rig.drive().getStorage().extract(AEItemKey.of(STELLA), 1, Actionable.SIMULATE, SOURCE));
    }

    @Test
    void tierOneNeitherStartsNorExportsButStartsByHand() {
        Rig rig = rig(ModRegistry.AUTOMATED_FORGE.get(), true);
        rig.network().insert(AEItemKey.of(CRYSTAL), 1, Actionable.MODULATE, SOURCE);
        // A tier-one forge does not start a ritual by itself, even after a full scan.
        TestGame.tick(Config.pedestalScanInterval + 1);
        assertFalse(rig.forge().isRitualActive());
        ServerPlayer player = players.get(0);
        player.getInventory().items.set(0, TestGame.stack("minecraft:stick", 1));
        // With the flag off and the forge powered, the stick click goes to the default
        // interaction, opening the menu instead of starting the ritual; the flag is restored right
        // after.
        Config.manualTriggerRetained = false;
        TestGame.use(player, rig.pos());
        Config.manualTriggerRetained = true;
        assertFalse(rig.forge().isRitualActive());
        assertInstanceOf(AutomatedForgeMenu.class, player.containerMenu);
        // With the flag back on, the same click starts the ritual by hand.
        TestGame.use(player, rig.pos());
        assertTrue(rig.forge().isRitualActive());
        // The tier-one ritual takes exactly 200 ticks, and since tier one has no export the result
        // stays in slot 4 and the chest stays empty.
        assertEquals(200, tickUntil(() -> !rig.forge().isRitualActive(), 400));
        assertTrue(rig.forge().getStack(4).is(STELLA));
        assertTrue(((ChestBlockEntity) TestGame.level().getBlockEntity(rig.pos().above())).items.getStackInSlot(0).isEmpty());
    }

    @Test
    void tierGatesTheFeatures() {
        List<Block> tiers = List.of(ModRegistry.AUTOMATED_FORGE.get(), ModRegistry.AUTOMATED_FORGE_TIER_2.get(),
                ModRegistry.AUTOMATED_FORGE_TIER_3.get(), ModRegistry.AUTOMATED_FORGE_TIER_4.get(), ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        BlockPos pos = TestGame.area();
        // Forges stand two blocks apart along x, and index i is tier i+1. For example, i = 3 is
        // tier four: auto output and auto trigger on, consumption 0.75, no regeneration.
        for (int i = 0; i < 5; i++) {
            TestGame.place(pos.offset(2 * i, 0, 0), tiers.get(i));
            AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos.offset(2 * i, 0, 0));
            assertEquals(i + 1, forge.getForgeTier());
            assertEquals(i >= 1, forge.hasAutoOutputCapability());
            assertEquals(i >= 2, forge.hasAutoTriggerCapability());
            assertEquals(i >= 3 ? 0.75 : 1.0, forge.getConsumptionMultiplier());
            assertEquals(i == 4, forge.hasRegenerationCapability());
        }
        // The configured list is saved and restored in finally, so other tests see the original
        // multipliers.
        List<Double> multipliers = Config.timeReductionMultipliers;
        try {
            // With two entries, tier two takes the 0.8 at index 1, and tier five, past the end of
            // the list, gets 1.0.
            Config.timeReductionMultipliers = List.of(1.0, 0.8);
            assertEquals(0.8, ((AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos.offset(2, 0, 0))).getTimeMultiplier());
            assertEquals(1.0, ((AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos.offset(8, 0, 0))).getTimeMultiplier());
        } finally {
            Config.timeReductionMultipliers = multipliers;
        }
    }

    @Test
    void cacheAndExportAreCapped() {
        ResourceCache cache = new ResourceCache();
        // The cache holds at most 5000 per essence: asking for 6000 adds 5000, and one more then
        // adds 0.
        assertEquals(5000, cache.add(EssenceType.SOULS, 6000));
        assertEquals(0, cache.add(EssenceType.SOULS, 1));
        // Each ritual return adds ten percent of each charged amount with a minimum of one, and
        // zeros add nothing: 2 gives 1 and 29 gives 2, for a total of 3.
        assertEquals(3, cache.addRitualReturn(new int[]{2, 0, 0, 0}) + cache.addRitualReturn(new int[]{29, 0, 0, 0}));

        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos);
        // The tier-five aureal maximum is 50000. So with 49995 in the forge and 20 in the cache,
        // one tick moves only 5 across and leaves 15 in the cache.
        forge.setEssence(EssenceType.AUREAL, 49995);
        forge.getResourceCache().add(EssenceType.AUREAL, 20);
        TestGame.tick(1);
        assertEquals(50000, forge.getEssence(EssenceType.AUREAL));
        assertEquals(15, forge.getResourceCache().get(EssenceType.AUREAL));
    }

    @Test
    void saveAndLoadKeepCacheAndMainIngredient() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        TestGame.place(pos.east(), ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos);
        AutomatedForgeBlockEntity copy = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos.east());
        // An unused forge writes no data_cache entry, and its data cache starts with no main
        // ingredient.
        CompoundTag empty = forge.saveWithoutMetadata(TestGame.level().registryAccess());
        assertFalse(empty.contains("data_cache"));
        assertTrue(forge.getDataCache().mainIngredient().isEmpty());

        forge.getResourceCache().add(EssenceType.BLOOD, 42);
        forge.getItemStackHandler().setStackInSlot(4, new ItemStack(CRYSTAL));
        CompoundTag tag = forge.saveWithoutMetadata(TestGame.level().registryAccess());
        // data_cache is removed before loading, so the main ingredient the copy reports comes from
        // the saved item slot rather than from that entry.
        tag.remove("data_cache");
        copy.loadWithComponents(tag, TestGame.level().registryAccess());
        assertEquals(42, copy.getResourceCache().get(EssenceType.BLOOD));
        assertTrue(copy.getDataCache().mainIngredient().is(CRYSTAL));
    }

    @Test
    void brokenForgeKeepsEssencesOnlyWhilePreserved() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_2.get());
        // The stone below gives the player a block to use when placing the forge item back.
        TestGame.place(pos.below(), Blocks.STONE);
        ServerPlayer player = TestGame.player(pos);
        players.add(player);
        ((AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos)).setEssence(EssenceType.BLOOD, 700);
        // Each round breaks the forge with the player and checks the dropped forge item is in the
        // first inventory slot. It then places the forge again on the stone; the 700 blood
        // survives only in the preserving round.
        for (boolean preserve : List.of(true, false)) {
            Config.preserveForgeData = preserve;
            TestGame.level().destroyBlock(pos, true, player);
            assertTrue(player.getInventory().items.get(0).is(ModRegistry.AUTOMATED_FORGE_ITEM_TIER_2.get()));
            TestGame.use(player, pos.below());
            assertEquals(preserve ? 700 : 0, ((AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos)).getEssence(EssenceType.BLOOD));
        }
        // The flag is set back to true for the tests that follow.
        Config.preserveForgeData = true;
    }

    @Test
    void usingTheForgeOpensMenuAndScreenWithRegenerationPanel() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        AutomatedForgeBlockEntity forge = (AutomatedForgeBlockEntity) TestGame.level().getBlockEntity(pos);
        ServerPlayer player = TestGame.player(pos.above());
        players.add(player);
        forge.setEssence(EssenceType.AUREAL, 50000);
        forge.getResourceCache().add(EssenceType.AUREAL, 30);
        // The server-side use opens the forge menu, and the matching client menu and screen are
        // then checked at the same position.
        TestGame.use(player, pos);
        assertInstanceOf(AutomatedForgeMenu.class, player.containerMenu);
        assertTrue(player.containerMenu.stillValid(player));
        Player client = Minecraft.getInstance().player;
        assertEquals(pos, assertInstanceOf(AutomatedForgeMenu.class, client.containerMenu).getBlockPos());
        AutomatedForgeScreen screen = assertInstanceOf(AutomatedForgeScreen.class, Minecraft.getInstance().screen);
        GuiGraphics closed = new GuiGraphics();
        screen.render(closed, 0, 0, 0);
        ((Button) screen.renderables.get(0)).onPress();
        GuiGraphics open = new GuiGraphics();
        screen.render(open, 0, 0, 0);
        assertFalse(String.join("\n", closed.drawn).contains("Aureal: 30 / 5000"));
        String drawn = String.join("\n", open.drawn);
        // With 30 aureal cached against the tier-five cache limit of 5000, the panel line reads
        // Aureal: 30 / 5000.
        assertTrue(drawn.contains("Essence Cache") && drawn.contains("Aureal: 30 / 5000") && drawn.contains("Total returned: 0"), drawn);
    }

    @Test
    void forgeInfoPrintsForgeStateAndNotForgeElsewhere() {
        BlockPos pos = TestGame.area();
        TestGame.place(pos, ModRegistry.AUTOMATED_FORGE_TIER_5.get());
        TestGame.place(pos.east(), Blocks.STONE);
        ServerPlayer player = TestGame.player(pos.above());
        players.add(player);
        player.getInventory().items.set(0, new ItemStack(ModRegistry.FORGE_INFO_ITEM.get()));
        // A shift-use with the Forge Info item prints the forge's lines as messages; the tier-five
        // x0.50 multiplier turns the 500-tick example into 250.
        player.setShiftKeyDown(true);
        TestGame.use(player, pos);
        assertEquals(List.of("Forge level: FIVE", "Time multiplier: x0.50 (50% faster), 500 ticks -> 250 ticks", "No ritual running",
                "Essence consumption reduced by 25%", "Essence regeneration:", "Cache: Aureal 0, Souls 0, Blood 0, Experience 0",
                "Total returned: 0"), player.messages.stream().map(Component::getString).toList());
        // Using the item on the stone next to the forge gives the not-a-forge message instead.
        TestGame.use(player, pos.east());
        assertEquals("This is not an Automated Forge", TestGame.lastMessage(player));
        List<Component> tooltip = player.getInventory().items.get(0).getTooltipLines(Item.TooltipContext.EMPTY, net.minecraft.world.item.TooltipFlag.NORMAL);
        assertEquals("Use on an Automated Forge to show its stats", tooltip.get(1).getString());
    }

    private static List<Integer> essences(AutomatedForgeBlockEntity forge) {
        // Essences come in the order aureal, souls, blood, experience, matching the expected lists
        // in the assertions.
        return List.of(forge.getEssence(EssenceType.AUREAL), forge.getEssence(EssenceType.SOULS),
                forge.getEssence(EssenceType.BLOOD), forge.getEssence(EssenceType.EXPERIENCE));
    }
}
