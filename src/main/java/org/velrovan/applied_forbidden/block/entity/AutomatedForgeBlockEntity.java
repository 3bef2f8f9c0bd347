package org.velrovan.applied_forbidden.block.entity;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.security.IActionHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.util.AECableType;

import com.mojang.logging.LogUtils;
import com.stal111.forbidden_arcanus.common.block.ArcaneCrystalObeliskBlock;
import com.stal111.forbidden_arcanus.common.block.HephaestusForgeBlock;
import com.stal111.forbidden_arcanus.common.block.entity.PedestalBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesStorage;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.ActiveRitualData;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.Ritual;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.RitualManager;
import com.stal111.forbidden_arcanus.common.block.properties.ObeliskPart;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.valhelsia.valhelsia_core.api.common.block.entity.MenuCreationContext;

import org.velrovan.applied_forbidden.Config;
import org.velrovan.applied_forbidden.ModRegistry;
import org.velrovan.applied_forbidden.api.ForgeEvents;
import org.velrovan.applied_forbidden.api.IAppliedForge;
import org.velrovan.applied_forbidden.block.AutomatedForgeBlock;
import org.velrovan.applied_forbidden.inventory.AutomatedForgeMenu;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Automated Forge block entity.
 * Extends Hephaestus Forge with network connectivity and automation capabilities.
 */
public class AutomatedForgeBlockEntity extends HephaestusForgeBlockEntity
        implements IInWorldGridNodeHost, IActionHost, ICraftingProvider, IStorageProvider, IAppliedForge {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Range for scanning nearby Pedestals */
    private static final int PEDESTAL_SCAN_RADIUS = 4;

    /** Range for scanning nearby Arcane Crystal Obelisks (lower part only) */
    private static final int OBELISK_SCAN_RADIUS = 4;

    private static final Set<Direction> ALL_SIDES = Set.of(Direction.values());

    // Pedestal block tag from Forbidden Arcanus
    private static final TagKey<Block> PEDESTALS_TAG = TagKey.create(
            Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("forbidden_arcanus", "pedestals"));

    @Nullable
    private IManagedGridNode managedGridNode;
    /** Node data read before a node could be built; ensureGridNode hands it to the node it builds. */
    @Nullable
    private CompoundTag pendingNodeTag;
    
    /** Tracks ritual state for auto-output detection */
    private boolean wasRitualActive = false;

    /** Accumulated fractional ticks for time reduction (e.g. 0.35 ticks per real tick) */
    private double timeReductionAccumulator = 0.0;

    /** Resource regeneration cache */
    private final ResourceCache resourceCache = new ResourceCache();

    /** Essence amounts consumed by the last auto-triggered ritual (for regeneration tracking) */
    private final int[] lastConsumedEssences = new int[4];

    // ── Cached reflection fields (avoid per-tick lookup) ──

    @Nullable
    private static final Field ACTIVE_RITUAL_DATA_FIELD;
    @Nullable
    private static final Field COUNTER_FIELD;
    @Nullable
    private static final Field DATA_CACHE_FIELD;
    /**
     * This flag is static and never cleared, so one failure turns off ritual acceleration and
     * progress reading for every forge. It is set if any of the three lookups fails, even when the
     * first two succeeded.
     */
    private static boolean reflectionFailed = false;

    static {
        // If a lookup throws, that field and all later ones stay null. Code reading the ritual
        // fields checks reflectionFailed first, and code using DATA_CACHE_FIELD null-checks it.
        Field activeField = null, counterField = null, dataCacheField = null;
        try {
            activeField = RitualManager.class.getDeclaredField("activeRitualData");
            activeField.setAccessible(true);
            counterField = ActiveRitualData.class.getDeclaredField("counter");
            counterField.setAccessible(true);
            dataCacheField = HephaestusForgeBlockEntity.class.getDeclaredField("dataCache");
            dataCacheField.setAccessible(true);
        } catch (Exception e) {
            LOGGER.error("Failed to initialize reflection fields", e);
            reflectionFailed = true;
        }
        ACTIVE_RITUAL_DATA_FIELD = activeField;
        COUNTER_FIELD = counterField;
        DATA_CACHE_FIELD = dataCacheField;
    }

    /** Forge upgrade requirements: main item ID and base essence cost */
    private record ForgeUpgrade(String mainItemId, EssencesDefinition essenceCost) {
        Item getMainItem() {
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse(mainItemId));
        }
    }

    /**
     * Keyed by the current tier, each entry is the item and essence cost to reach the next tier.
     * FIVE has no entry.
     */
    private static final Map<HephaestusForgeLevel, ForgeUpgrade> FORGE_UPGRADES = Map.of(
            HephaestusForgeLevel.ONE,   new ForgeUpgrade("forbidden_arcanus:arcane_crystal_dust", new EssencesDefinition(2000, 50, 8000, 500)),
            HephaestusForgeLevel.TWO,   new ForgeUpgrade("forbidden_arcanus:dark_matter",          new EssencesDefinition(5000, 200, 12000, 2000)),
            HephaestusForgeLevel.THREE, new ForgeUpgrade("forbidden_arcanus:enchanted_soul",       new EssencesDefinition(10000, 500, 18000, 5000)),
            HephaestusForgeLevel.FOUR,  new ForgeUpgrade("forbidden_arcanus:aquatic_dragon_scale", new EssencesDefinition(25000, 1500, 30000, 10000))
    );

    public AutomatedForgeBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(worldPosition, blockState);
        LOGGER.debug("AutomatedForgeBlockEntity created at {}", worldPosition);
    }

    @Override
    public BlockEntityType<?> getType() {
        // Returns this mod's type rather than the base forge's.
        return ModRegistry.AUTOMATED_FORGE_BE.get();
    }

    @Override
    protected AbstractContainerMenu createMenu(
            int containerId,
            MenuCreationContext<HephaestusForgeBlockEntity, IItemHandler> context
    ) {
        LOGGER.debug("AutomatedForgeBlockEntity.createMenu called at {} with level={}",
                worldPosition, level);
        return new AutomatedForgeMenu(containerId, this.getItemStackHandler(), this.getHephaestusForgeData(), context, this.getForgeLevel());
    }

    @Override
    public ResourceCache getResourceCache() {
        return resourceCache;
    }

    @Override
    public int getForgeTier() {
        HephaestusForgeLevel level = getForgeLevel();
        // The tier is ordinal + 1, and a null level counts as tier 1.
        return level != null ? level.ordinal() + 1 : 1; // ONE=1, TWO=2, ..., FIVE=5
    }

    @Override
    public int getEssence(EssenceType type) {
        return this.getEssenceManager().getStorage().getOrDefault(type, 0);
    }

    @Override
    public void setEssence(EssenceType type, int amount) {
        // Negative amounts are stored as 0.
        this.getEssenceManager().getStorage().put(type, Math.max(0, amount));
    }

    @Override
    public int getRitualProgress() {
        return this.getRitualProgressTicks();
    }

    @Override
    public boolean isRitualActive() {
        return this.getRitualManager().isRitualActive();
    }

    @Override
    public BlockPos getBlockPos() {
        return this.worldPosition;
    }

    public static void clientTick(
            Level level,
            BlockPos worldPosition,
            BlockState blockState,
            AutomatedForgeBlockEntity blockEntity
    ) {
        HephaestusForgeBlockEntity.clientTick(level, worldPosition, blockState, blockEntity);
    }

    public static void serverTick(
            Level level,
            BlockPos worldPosition,
            BlockState blockState,
            AutomatedForgeBlockEntity blockEntity
    ) {
        // The base forge tick runs first so ritual state is current for the steps below. Auto
        // output must run before auto trigger: if a ritual ended in the base tick and a new one
        // started first, the active-to-inactive edge would never be seen, and the result would be
        // neither exported nor its return recorded. The pedestal and obelisk scans run even while
        // the forge feature is disabled.
        HephaestusForgeBlockEntity.serverTick(level, worldPosition, blockState, blockEntity);
        if (Config.forgeEnabled) {
            blockEntity.tickGridNode();
            blockEntity.accelerateRitual();
            blockEntity.handleRitualAutoOutput();
            blockEntity.handleAutoTrigger();
            blockEntity.handleAutoExportCache();
        }
        blockEntity.scanPedestals();
        blockEntity.scanObelisks();
    }

    /**
     * Get the forge level from the block.
     */
    public HephaestusForgeLevel getForgeLevel() {
        if (this.getBlockState().getBlock() instanceof HephaestusForgeBlock forgeBlock) {
            return forgeBlock.getLevel();
        }
        return HephaestusForgeLevel.ONE;
    }

    // Feature capabilities based on tier
    public boolean hasGridCapability() {
        return true; // All tiers have grid connectivity
    }

    public boolean hasAutoOutputCapability() {
        return this.getForgeLevel().ordinal() >= HephaestusForgeLevel.TWO.ordinal();
    }
    
    public boolean hasAutoTriggerCapability() {
        return this.getForgeLevel().ordinal() >= HephaestusForgeLevel.THREE.ordinal();
    }
    
    public boolean hasAEPower() {
        if (managedGridNode == null) return false;
        return managedGridNode.isActive();
    }

    /**
     * Remove all stored essences (set to zero).
     */
    public void resetEssences() {
        this.setEssences(new EssencesDefinition(0, 0, 0, 0));
    }

    // ==================== Time Reduction ====================

    @Override
    public double getTimeMultiplier() {
        if (!Config.timeReductionEnabled) return 1.0;
        List<Double> multipliers = Config.timeReductionMultipliers;
        int level = this.getForgeLevel().ordinal();
        if (level >= 0 && level < multipliers.size()) {
            // Indexed by the zero-based tier, so ONE is index 0. The value is floored at 0.01 so
            // the 1/multiplier in accelerateRitual never divides by zero or goes negative. A tier
            // beyond the list gets no reduction.
            return Math.max(0.01, multipliers.get(level));
        }
        return 1.0;
    }

    // ==================== Consumption Reduction ====================

    @Override
    public double getConsumptionMultiplier() {
        if (!Config.consumptionReductionEnabled) return 1.0;
        // Only apply if forge level >= consumptionReductionApplyFromLevel (1-based)
        if (this.getForgeLevel().ordinal() + 1 < Config.consumptionReductionApplyFromLevel) {
            return 1.0;
        }
        // A rate of 0.3 gives 0.7, meaning 70% of the deducted essence stays charged.
        return 1.0 - Config.consumptionReductionRate;
    }

    /**
     * Accelerate ritual progress based on the configured multiplier.
     * Uses fractional accumulation to handle sub-1.0 multipliers (e.g. 0.65x time).
     * For a multiplier of e.g. 0.65, each real tick adds ~0.54 extra ticks on average.
     */
    private void accelerateRitual() {
        if (!Config.timeReductionEnabled) return;
        if (reflectionFailed) return;
        if (!this.getRitualManager().isRitualActive()) {
            // The carried fraction is dropped between rituals, so the next ritual starts from
            // zero.
            timeReductionAccumulator = 0.0;
            return;
        }

        double multiplier = getTimeMultiplier();
        if (multiplier >= 1.0) return;

        // Calculate extra ticks per game tick (e.g. 0.65x → 1/0.65 - 1 = 0.538 extra ticks)
        double extraPerTick = (1.0 / multiplier) - 1.0;
        // Adds the fractional extra ticks owed per real tick. The whole part is applied below and
        // the remainder is carried. Example with multiplier 0.65: 1/0.65 - 1 ≈ 0.538, so the extra
        // ticks run 0, 1, 1, ... and average 0.538 per tick. A 1000-tick ritual then finishes in
        // about 650 real ticks. With the 0.01 floor, the most is 99 extra ticks per tick.
        timeReductionAccumulator += extraPerTick;

        int extraTicks = (int) timeReductionAccumulator;
        if (extraTicks <= 0) return;
        timeReductionAccumulator -= extraTicks;

        try {
            // Writes the private counter of the running ritual directly. Any reflection error here
            // sets the shared static flag.
            Object activeData = ACTIVE_RITUAL_DATA_FIELD.get(this.getRitualManager());
            if (activeData == null) return;

            int current = COUNTER_FIELD.getInt(activeData);
            COUNTER_FIELD.setInt(activeData, current + extraTicks);
        } catch (Exception e) {
            LOGGER.error("Failed to accelerate ritual at {}", this.worldPosition, e);
            reflectionFailed = true;
        }
    }

    private void ensureGridNode() {
        if (managedGridNode != null) return;
        // Nodes exist only on the server. Client-side calls get null.
        if (level == null || level.isClientSide()) return;

        managedGridNode = GridHelper.createManagedNode(this, new IGridNodeListener<AutomatedForgeBlockEntity>() {
            @Override
            public void onSaveChanges(AutomatedForgeBlockEntity host, IGridNode node) {
                host.setChanged();
            }

            @Override
            public void onGridChanged(AutomatedForgeBlockEntity host, IGridNode node) {
            }
        }).setFlags(GridFlags.REQUIRE_CHANNEL)
                .setExposedOnSides(ALL_SIDES)
                .setInWorldNode(true)
                .setIdlePowerUsage(Config.forgeChannelUsage)
                .setTagName("forge");

        // Services are added before create(), so the node joins the grid already offering crafting
        // and storage.
        registerNodeServices();
        if (pendingNodeTag != null) managedGridNode.loadFromNBT(pendingNodeTag);
        pendingNodeTag = null;
        managedGridNode.create(level, worldPosition);
    }

    private void registerNodeServices() {
        if (managedGridNode == null) return;
        managedGridNode.addService(ICraftingProvider.class, this);
        managedGridNode.addService(IStorageProvider.class, this);
    }

    private void tickGridNode() {
        ensureGridNode();
        if (managedGridNode == null) return;

        IGridNode node = managedGridNode.getNode();
        // A node that exists but has no grid is torn down and rebuilt.
        if (node != null && node.getGrid() == null) {
            managedGridNode.destroy();
            managedGridNode = null;
            ensureGridNode();
            if (managedGridNode == null) return;
        }

        boolean wasPowered = this.getBlockState().getValue(AutomatedForgeBlock.POWERED);
        boolean isPowered = managedGridNode.isActive();
        // The block state is written only when POWERED changes, avoiding a block update every
        // tick.
        if (wasPowered != isPowered) {
            level.setBlockAndUpdate(this.getBlockPos(), this.getBlockState().setValue(AutomatedForgeBlock.POWERED, isPowered));
        }
    }

    public void destroyGridNode() {
        if (managedGridNode != null) {
            managedGridNode.destroy();
            managedGridNode = null;
        }
    }

    // IInWorldGridNodeHost
    @Nullable
    public IGridNode getGridNode(@Nullable Direction direction) {
        ensureGridNode();
        return managedGridNode != null ? managedGridNode.getNode() : null;
    }

    public AECableType getCableConnectionType(@Nullable Direction direction) {
        return AECableType.GLASS;
    }

    // IActionHost
    public IGridNode getActionableNode() {
        ensureGridNode();
        return managedGridNode != null ? managedGridNode.getNode() : null;
    }

    // ICraftingProvider
    public List<IPatternDetails> getAvailablePatterns() {
        // Placeholder - forge doesn't provide patterns directly
        return List.of();
    }

    public int getPatternPriority() {
        return 0;
    }

    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder) {
        // Placeholder - forge doesn't accept patterns
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    // IStorageProvider
    public void mountInventories(IStorageMounts storageMounts) {
        // Mounts a network view of slot 4 only, at priority 100 (the last argument).
        storageMounts.mount(new MEStorage() {
            @Override
            public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
                // Insertion accepts at most one item, and only while slot 4 is empty.
                if (!AutomatedForgeBlockEntity.this.getStack(4).isEmpty()) return 0;
                if (what instanceof AEItemKey itemKey) {
                    // The int cast cannot overflow, since amount is capped at 1.
                    ItemStack stack = itemKey.toStack((int) Math.min(amount, 1));
                    ItemStack result = AutomatedForgeBlockEntity.this.getItemStackHandler().insertItem(4, stack, mode == Actionable.SIMULATE);
                    long inserted = stack.getCount() - result.getCount();
                    // The grid is told the contents changed only after a real, non-simulated
                    // insertion.
                    if (inserted > 0 && mode == Actionable.MODULATE && AutomatedForgeBlockEntity.this.managedGridNode != null) {
                        IStorageProvider.requestUpdate(AutomatedForgeBlockEntity.this.managedGridNode);
                    }
                    return inserted;
                }
                return 0;
            }

            @Override
            public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
                ItemStack stack = AutomatedForgeBlockEntity.this.getStack(4);
                if (stack.isEmpty()) return 0;
                if (what instanceof AEItemKey itemKey && itemKey.matches(stack)) {
                    long extracted = Math.min(amount, stack.getCount());
                    // In SIMULATE nothing is removed, and the count that would be extracted is
                    // returned.
                    if (mode == Actionable.MODULATE) {
                        AutomatedForgeBlockEntity.this.getItemStackHandler().extractItem(4, (int) extracted, false);
                        AutomatedForgeBlockEntity.this.setChanged();
                        if (AutomatedForgeBlockEntity.this.managedGridNode != null) {
                            IStorageProvider.requestUpdate(AutomatedForgeBlockEntity.this.managedGridNode);
                        }
                    }
                    return extracted;
                }
                return 0;
            }

            @Override
            public void getAvailableStacks(KeyCounter out) {
                ItemStack stack = AutomatedForgeBlockEntity.this.getStack(4);
                if (!stack.isEmpty()) {
                    out.add(AEItemKey.of(stack), stack.getCount());
                }
            }

            @Override
            public Component getDescription() {
                return Component.translatable("block.applied_forbidden.automated_forge");
            }
        }, 100);
    }

    /**
     * Handle automatic output of the forge's result to the inventory above or the AE network.
     * This runs every tick to detect when ritual completes and auto-export result
     */
    private void handleRitualAutoOutput() {
        if (!hasAutoOutputCapability()) {
            return;
        }
        
        // Completion is detected as an edge: active on the previous tick, inactive now.
        boolean isActive = this.getRitualManager().isRitualActive();
        
        // Check if ritual just completed (was active, now not active)
        if (wasRitualActive && !isActive) {
            // Fire ritual completed event
            ItemStack result = this.getStack(4);
            // The event gets copies of the result and of the consumed amounts, so listeners cannot
            // change the slot or the array.
            NeoForge.EVENT_BUS.post(new ForgeEvents.RitualCompletedEvent(
                    worldPosition, getForgeTier(), result.isEmpty() ? ItemStack.EMPTY : result.copy(),
                    lastConsumedEssences.clone()));
            // Ritual just finished, push result to AE network
            pushResultToAE();
            // Process resource regeneration (Level 5 only)
            handleRitualReturn();
            // The amounts belong to the ritual that just ended, so the next one starts from zero.
            Arrays.fill(lastConsumedEssences, 0);
        }
        
        // Only reached from tier TWO up. Lower tiers return before this and never update the flag.
        wasRitualActive = isActive;
    }
    
    /**
     * Push forged item to AE network
     * Checks if hopper is above, otherwise inserts directly into AE network
     */
    private void pushResultToAE() {
        // Without a live grid nothing is exported, not even to an inventory above.
        if (managedGridNode == null) return;
        IGridNode node = managedGridNode.getNode();
        if (node == null || node.getGrid() == null) return;

        ItemStack result = this.getStack(4);
        if (result.isEmpty()) return;

        AEItemKey what = AEItemKey.of(result);
        if (what == null) return;

        int totalCount = result.getCount();
        long totalExtracted = 0;
        long remaining = totalCount;

        // 1. Check if there's a hopper or other inventory above
        BlockPos above = this.worldPosition.above();
        // The inventory above, reached through its bottom face, is filled slot by slot first. Only
        // the rest goes to the network.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, above, Direction.DOWN);
        if (handler != null) {
            ItemStack remainingStack = result.copyWithCount((int) remaining);
            for (int i = 0; i < handler.getSlots() && !remainingStack.isEmpty(); i++) {
                remainingStack = handler.insertItem(i, remainingStack, false);
            }
            totalExtracted += remaining - remainingStack.getCount();
            remaining = remainingStack.getCount();
        }

        // 2. If still remaining, insert directly into AE network
        if (remaining > 0) {
            MEStorage storage = node.getGrid().getService(IStorageService.class).getInventory();
            long inserted = storage.insert(what, remaining, Actionable.MODULATE, IActionSource.ofMachine(this));
            totalExtracted += inserted;
            remaining -= inserted;
        }

        // 3. Remove the exported items from the main slot
        if (totalExtracted > 0) {
            // Only what a target actually accepted leaves slot 4. Anything left over stays in the
            // forge.
            this.getItemStackHandler().extractItem(4, (int) totalExtracted, false);
            LOGGER.debug("Auto-exported {}x {} (above: {}, AE: {})",
                    totalExtracted, what.getDisplayName().getString(),
                    totalExtracted - (totalCount - (int) remaining), totalCount - (int) remaining);
        }
    }
    
    /**
     * Handle automatic ritual triggering for Level 3+ forges
     * Attempts to start ritual if all conditions are met
     */
    private void handleAutoTrigger() {
        if (!hasAutoTriggerCapability()) {
            return;
        }

        if (!Config.autoTriggerEnabled) {
            return;
        }
        
        // Skip if ritual already active
        if (this.getRitualManager().isRitualActive()) {
            return;
        }

        // Get valid ritual recipe (returns Optional<Holder<Ritual>>)
        Optional<Holder<Ritual>> optionalRitual = this.getRitualManager().getValidRitual();
        if (optionalRitual.isEmpty()) {
            return;
        }
        
        // Get a player to trigger the ritual
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        
        // Prefer a player within 10 blocks, otherwise any online player
        ServerPlayer player = getNearestPlayer(serverLevel);
        
        // With no online player nothing is triggered, since startRitual is given a player.
        if (player != null) {
            // Snapshot essences before ritual starts
            Ritual ritual = optionalRitual.get().value();
            EssencesStorage storage = this.getEssenceManager().getStorage();
            // The snapshot must be taken before startRitual, because applyConsumptionReduction
            // measures the deduction against it.
            EssencesDefinition before = snapshotEssences(storage);

            // Fire RitualStartingEvent
            ForgeEvents.RitualStartingEvent startingEvent = new ForgeEvents.RitualStartingEvent(
                    worldPosition, getForgeTier(), ritual, before);
            // A cancelled starting event leaves essences and ritual state untouched.
            if (NeoForge.EVENT_BUS.post(startingEvent).isCanceled()) {
                return;
            }

            // Attempt to start ritual
            boolean started = this.getRitualManager().startRitual(player, storage);
            if (started) {
                applyConsumptionReduction(storage, before);
                LOGGER.debug("Auto-triggered ritual at {}", worldPosition);
            }
        }
    }

    /**
     * Apply consumption reduction: refund essences so that only a fraction is actually consumed.
     * With 30% reduction, 100 consumed → 70 consumed, 30 refunded.
     */
    private void applyConsumptionReduction(EssencesStorage storage, EssencesDefinition before) {
        double reductionMultiplier = getConsumptionMultiplier(); // e.g. 0.7 at 30% reduction

        // Read the snapshot AFTER the vanilla start (already deducted)
        EssencesDefinition after = snapshotEssences(storage);

        // Only the deduction made by startRitual is measured, as before minus after for each type.
        // Types it did not touch stay at 0 in lastConsumedEssences, which is indexed by ordinal and
        // cleared when each ritual ends.
        for (EssenceType type : EssenceType.values()) {
            int consumed = before.get(type) - after.get(type); // full amount that was deducted
            if (consumed > 0) {
                int idx = type.ordinal();
                if (reductionMultiplier < 1.0) {
                    // At least 1 stays charged. At 0.7, 100 consumed becomes 70 charged and 30
                    // refunded. 1 consumed gives floor(0.7) = 0, which is raised to 1, so there is
                    // no refund. The refund is added to the post-start amount.
                    int reducedCost = Math.max(1, (int) Math.floor(consumed * reductionMultiplier));
                    int refund = consumed - reducedCost;
                    if (refund > 0) {
                        // Refund the difference back to storage
                        storage.put(type, after.get(type) + refund);
                    }
                    lastConsumedEssences[idx] = reducedCost;
                } else {
                    // No reduction, keep full deduction
                    lastConsumedEssences[idx] = consumed;
                }
            }
        }
    }

    private static EssencesDefinition snapshotEssences(EssencesStorage storage) {
        // Uses the same argument order as the other EssencesDefinition constructions in this
        // class: AUREAL, SOULS, BLOOD, EXPERIENCE.
        return new EssencesDefinition(
                storage.getOrDefault(EssenceType.AUREAL, 0),
                storage.getOrDefault(EssenceType.SOULS, 0),
                storage.getOrDefault(EssenceType.BLOOD, 0),
                storage.getOrDefault(EssenceType.EXPERIENCE, 0)
        );
    }
    
    /**
     * Find the nearest player within range for ritual triggering
     */
    @Nullable
    private ServerPlayer getNearestPlayer(ServerLevel serverLevel) {
        // First looks for a player within 10 blocks of the forge's corner coordinates. Otherwise
        // it takes the first player in the server list, who may be in another dimension.
        ServerPlayer nearest = (ServerPlayer) serverLevel.getNearestPlayer(
                this.worldPosition.getX(),
                this.worldPosition.getY(),
                this.worldPosition.getZ(),
                10.0,
                false
        );
        if (nearest != null) return nearest;
        // Fallback: no player within 10 blocks, use any online player
        List<ServerPlayer> players = serverLevel.getServer().getPlayerList().getPlayers();
        return players.isEmpty() ? null : players.iterator().next();
    }
    
    /**
     * Scan nearby Pedestals and register their items with the forge
     * Runs every configured pedestal scan interval
     */
    private void scanPedestals() {
        if (level == null || level.isClientSide()) {
            return;
        }
        
        // Only scan at configured interval
        if (level.getGameTime() % Config.pedestalScanInterval != 0) {
            return;
        }
        
        // Check if pedestal feature is enabled
        if (!Config.pedestalEnabled) {
            return;
        }
        
        // Scan for pedestals in radius
        BlockPos.betweenClosed(
                this.worldPosition.getX() - PEDESTAL_SCAN_RADIUS,
                this.worldPosition.getY() - PEDESTAL_SCAN_RADIUS,
                this.worldPosition.getZ() - PEDESTAL_SCAN_RADIUS,
                this.worldPosition.getX() + PEDESTAL_SCAN_RADIUS,
                this.worldPosition.getY() + PEDESTAL_SCAN_RADIUS,
                this.worldPosition.getZ() + PEDESTAL_SCAN_RADIUS
        ).forEach(pos -> {
            // Each scan checks a 9×9×9 cube (radius 4, 729 positions). Every tagged block is
            // re-registered, with an empty stack when it has no pedestal block entity.
            BlockState pedestalState = level.getBlockState(pos);
            if (pedestalState.is(PEDESTALS_TAG)) {
                ItemStack stack = ItemStack.EMPTY;
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof PedestalBlockEntity pedestal) {
                    stack = pedestal.getStack();
                }
                // betweenClosed reuses one mutable position, so the stored key must be an
                // immutable copy.
                this.updatePedestalStack(pos.immutable(), stack);
            }
        });
    }
    
    /**
     * Scan nearby Arcane Crystal Obelisks and produce essence
     * Runs every 5 seconds for better performance
     */
    private void scanObelisks() {
        if (level == null || level.isClientSide()) {
            return;
        }
        
        // Only scan every 5 seconds for performance
        if (level.getGameTime() % 100 != 0) {
            return;
        }
        
        // Check if pedestal feature is enabled (obelisks also require this)
        if (!Config.pedestalEnabled) {
            return;
        }
        
        // Check if already at max essence
        EssencesStorage storage = this.getEssenceManager().getStorage();
        // The AUREAL cap is checked once before the scan. Each LOWER obelisk half in the 9×9×9
        // cube then adds 1 AUREAL.
        EssencesDefinition maxEssences = this.getForgeLevel().getMaxEssences();
        if (storage.getOrDefault(EssenceType.AUREAL, 0) >= maxEssences.get(EssenceType.AUREAL)) {
            return;
        }
        
        // Scan for obelisks in radius
        BlockPos.betweenClosed(
                this.worldPosition.getX() - OBELISK_SCAN_RADIUS,
                this.worldPosition.getY() - OBELISK_SCAN_RADIUS,
                this.worldPosition.getZ() - OBELISK_SCAN_RADIUS,
                this.worldPosition.getX() + OBELISK_SCAN_RADIUS,
                this.worldPosition.getY() + OBELISK_SCAN_RADIUS,
                this.worldPosition.getZ() + OBELISK_SCAN_RADIUS
        ).forEach(pos -> {
            BlockState obeliskState = level.getBlockState(pos);
            if (obeliskState.getBlock() instanceof ArcaneCrystalObeliskBlock) {
                // Only count the LOWER part so each obelisk counts once
                ObeliskPart part = obeliskState.getValue(ArcaneCrystalObeliskBlock.PART);
                if (part != ObeliskPart.LOWER) {
                    return;
                }
                
                // Produce essence!
                this.getEssenceManager().increaseEssence(EssenceType.AUREAL, 1);
            }
        });
    }
    
    // ==================== Upgrade System ====================
    
    /**
     * Try to upgrade the forge to the next tier
     * Requires correct main item in slot 4 and sufficient collected essences (>)
     */
    public boolean tryUpgrade() {
        if (!Config.forgeEnabled) return false;
        // Upgrading also needs a powered grid node.
        if (!hasAEPower()) {
            return false;
        }

        HephaestusForgeLevel currentLevel = this.getForgeLevel();
        if (currentLevel == HephaestusForgeLevel.FIVE) {
            return false;
        }

        // Get upgrade requirements for current level
        ForgeUpgrade upgrade = FORGE_UPGRADES.get(currentLevel);
        if (upgrade == null) {
            return false;
        }
        
        // Check main item in slot 4
        ItemStack mainSlot = this.getStack(4);
        if (!mainSlot.is(upgrade.getMainItem())) {
            return false;
        }

        // Check collected essences against upgrade requirements (strictly greater than)
        EssencesStorage storage = this.getEssenceManager().getStorage();
        int aureal = storage.getOrDefault(EssenceType.AUREAL, 0);
        int souls = storage.getOrDefault(EssenceType.SOULS, 0);
        int blood = storage.getOrDefault(EssenceType.BLOOD, 0);
        int experience = storage.getOrDefault(EssenceType.EXPERIENCE, 0);
        EssencesDefinition currentEssences = new EssencesDefinition(aureal, souls, blood, experience);
        if (!currentEssences.hasMoreThan(upgrade.essenceCost())) {
            return false;
        }

        // Fire ForgeUpgradeEvent
        ForgeEvents.ForgeUpgradeEvent upgradeEvent = new ForgeEvents.ForgeUpgradeEvent(
                worldPosition, currentLevel, upgrade.essenceCost(), mainSlot);
        // The event is posted only after every check passes. Cancelling it leaves the item and
        // essences untouched. The item, the essences and the block swap are consumed only after
        // this point.
        if (NeoForge.EVENT_BUS.post(upgradeEvent).isCanceled()) {
            return false;
        }

        // Consume main item
        this.getItemStackHandler().extractItem(4, 1, false);

        // Consume essences (reduce from current collected)
        storage.reduce(upgrade.essenceCost());

        // Replace block with next tier
        upgradeToNextTier();
        
        LOGGER.debug("Forge at {} upgraded from {} to next tier", worldPosition, currentLevel);
        return true;
    }
    
    /**
     * Replace this block entity with the next tier forge
     * Preserves all data (mainItem slot, forge items, etc.)
     */
    private void upgradeToNextTier() {
        HephaestusForgeLevel current = this.getForgeLevel();
        HephaestusForgeLevel next = getNextLevel(current);
        if (next == null) return;
        
        // Get the new block
        AutomatedForgeBlock newBlock = getBlockForLevel(next);
        if (newBlock == null) return;
        
        // Save current state
        CompoundTag savedData = saveWithoutMetadata(level.registryAccess());
        BlockState oldState = this.getBlockState();
        
        // Replace block
        BlockState newState = newBlock.defaultBlockState()
                .setValue(AutomatedForgeBlock.POWERED, oldState.getValue(AutomatedForgeBlock.POWERED))
                .setValue(HephaestusForgeBlock.WATERLOGGED, oldState.getValue(HephaestusForgeBlock.WATERLOGGED))
                .setValue(HephaestusForgeBlock.ACTIVATED, oldState.getValue(HephaestusForgeBlock.ACTIVATED));
        
        // setBlockAndUpdate replaces this block entity, so its data was saved first and the three
        // shared block properties are copied. The new entity then loads the saved tag, which
        // includes the grid node and resource cache data.
        level.setBlockAndUpdate(worldPosition, newState);
        
        // Restore data to new block entity
        if (level.getBlockEntity(worldPosition) instanceof AutomatedForgeBlockEntity newBE) {
            newBE.loadAdditional(savedData, level.registryAccess());
            newBE.setChanged();
        }
        
        // Destroy old grid node and create new one
        this.destroyGridNode();
        // The old node is destroyed after the swap, and the new block entity builds its own.
        if (level.getBlockEntity(worldPosition) instanceof AutomatedForgeBlockEntity newBE) {
            newBE.ensureGridNode();
        }
    }
    
    @Nullable
    private static HephaestusForgeLevel getNextLevel(HephaestusForgeLevel current) {
        return switch (current) {
            case ONE -> HephaestusForgeLevel.TWO;
            case TWO -> HephaestusForgeLevel.THREE;
            case THREE -> HephaestusForgeLevel.FOUR;
            case FOUR -> HephaestusForgeLevel.FIVE;
            default -> null;
        };
    }
    
    @Nullable
    private static AutomatedForgeBlock getBlockForLevel(HephaestusForgeLevel level) {
        return switch (level) {
            case ONE -> ModRegistry.AUTOMATED_FORGE.get();
            case TWO -> ModRegistry.AUTOMATED_FORGE_TIER_2.get();
            case THREE -> ModRegistry.AUTOMATED_FORGE_TIER_3.get();
            case FOUR -> ModRegistry.AUTOMATED_FORGE_TIER_4.get();
            case FIVE -> ModRegistry.AUTOMATED_FORGE_TIER_5.get();
            default -> null;
        };
    }
    
    // ==================== Status Display ====================
    
    /**
     * Get current ritual progress in ticks using cached reflection fields.
     * Returns -1 if not available.
     */
    public int getRitualProgressTicks() {
        // -1 means either no active ritual or an unreadable counter, and callers cannot tell
        // which.
        if (reflectionFailed) return -1;
        if (!this.getRitualManager().isRitualActive()) {
            return -1;
        }
        try {
            Object activeData = ACTIVE_RITUAL_DATA_FIELD.get(this.getRitualManager());
            if (activeData == null) return -1;
            return COUNTER_FIELD.getInt(activeData);
        } catch (Exception e) {
            reflectionFailed = true;
            return -1;
        }
    }

    // ==================== Resource Regeneration ====================

    /**
     * Check if this forge has resource regeneration capability (Level 5 only).
     */
    public boolean hasRegenerationCapability() {
        return this.getForgeLevel() == HephaestusForgeLevel.FIVE
                && Config.regenerationEnabled;
    }

    /**
     * Handle ritual return for resource regeneration.
     * Called when ritual completes and lastConsumedEssences has values.
     */
    private void handleRitualReturn() {
        if (!hasRegenerationCapability()) return;

        boolean anyConsumed = false;
        // Nothing is cached unless the last auto-started ritual consumed something.
        for (int i = 0; i < lastConsumedEssences.length; i++) {
            if (lastConsumedEssences[i] > 0) {
                anyConsumed = true;
                break;
            }
        }
        if (!anyConsumed) return;

        resourceCache.addRitualReturn(lastConsumedEssences);
        // Cleared after use, so each consumption is returned once.
        Arrays.fill(lastConsumedEssences, 0);
        setChanged();

        LOGGER.debug("Ritual return processed at {}", worldPosition);
    }

    /**
     * Auto-export cached essences to forge's essence storage when ritual is not active.
     */
    private void handleAutoExportCache() {
        if (!hasRegenerationCapability()) return;
        if (this.getRitualManager().isRitualActive()) return;
        
        EssencesStorage storage = this.getEssenceManager().getStorage();
        EssencesDefinition maxEssences = this.getForgeLevel().getMaxEssences();
        
        boolean anyExported = false;
        for (EssenceType type : EssenceType.values()) {
            int cached = resourceCache.get(type);
            if (cached <= 0) continue;
            
            int current = storage.getOrDefault(type, 0);
            int max = maxEssences.get(type);
            // Export is capped at the free room below the tier maximum, and the rest stays cached.
            // Example: 500 cached, 9800 stored, max 10000 moves 200 and leaves 300. The max(0,
            // ...) covers storage already above the maximum.
            int canAdd = Math.min(cached, Math.max(0, max - current));
            
            if (canAdd > 0) {
                resourceCache.take(type, canAdd);
                storage.put(type, current + canAdd);
                anyExported = true;
            }
        }
        
        if (anyExported) {
            setChanged();
        }
    }
    
    // ==================== NBT Persistence ====================
    
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // When no data_cache tag was saved, restore dataCache's main ingredient from slot 4
        ItemStack mainItem = this.getStack(4);
        // Counterpart of saveAdditional: a save with an empty slot 4 has no data_cache tag. On
        // load with an item in slot 4 and no tag, the main ingredient is taken from the slot, but
        // only if the loaded cache has none.
        if (!mainItem.isEmpty() && !tag.contains("data_cache") && DATA_CACHE_FIELD != null) {
            try {
                Object cache = DATA_CACHE_FIELD.get(this);
                if (cache != null) {
                    Method getMain = cache.getClass().getMethod("mainIngredient");
                    if (getMain.invoke(cache) instanceof ItemStack mi && mi.isEmpty()) {
                        Method setMain = cache.getClass().getMethod("setMainIngredient", ItemStack.class);
                        DATA_CACHE_FIELD.set(this, setMain.invoke(cache, mainItem));
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to fix dataCache after load", e);
            }
        }

        // Node data is loaded at once if a node can be created now. ensureGridNode does nothing while
        // level is null or on the client; the data is then kept until it builds the node.
        ensureGridNode();
        if (managedGridNode != null) {
            managedGridNode.loadFromNBT(tag);
        } else {
            pendingNodeTag = tag;
        }
        if (tag.contains("resource_cache", Tag.TAG_COMPOUND)) {
            resourceCache.deserialize(tag.getCompound("resource_cache"), registries);
        }
        // Runs whether or not a cache tag was present.
        resourceCache.syncConfig();
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // While slot 4 is empty, give dataCache a placeholder main ingredient during the save,
        // then drop the written data_cache tag and restore the original cache.
        boolean needsFix = this.getStack(4).isEmpty() && DATA_CACHE_FIELD != null;
        Object originalCache = null;
        if (needsFix) {
            try {
                originalCache = DATA_CACHE_FIELD.get(this);
                if (originalCache != null) {
                    Method setMain = originalCache.getClass().getMethod("setMainIngredient", ItemStack.class);
                    // setMainIngredient's return value is stored back, so the cache object is
                    // replaced rather than changed. originalCache keeps the unpatched one.
                    DATA_CACHE_FIELD.set(this, setMain.invoke(originalCache, new ItemStack(Items.STONE)));
                }
            } catch (Exception e) {
                needsFix = false;
                LOGGER.error("Failed to patch dataCache for save", e);
            }
        }
        // The base save writes data_cache from the patched cache. That tag is then removed and the
        // field reset, so the stone placeholder is neither saved nor left in memory. If patching
        // failed, needsFix is false and the base tag is kept.
        super.saveAdditional(tag, registries);
        if (needsFix) {
            tag.remove("data_cache");
            try {
                DATA_CACHE_FIELD.set(this, originalCache);
            } catch (Exception e) {
                LOGGER.error("Failed to restore dataCache after save", e);
            }
        }
        if (managedGridNode != null) {
            managedGridNode.saveToNBT(tag);
        }
        tag.put("resource_cache", resourceCache.serialize(registries));
    }
    
    @Override
    public void setRemoved() {
        super.setRemoved();
        // Releases the grid node. A later getGridNode call or server tick creates a new one.
        destroyGridNode();
    }
    
    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        destroyGridNode();
    }
}
