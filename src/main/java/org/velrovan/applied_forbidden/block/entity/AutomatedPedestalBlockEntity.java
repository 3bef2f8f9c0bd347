/*
 * A pedestal block entity that also joins an AE2 grid as a channel-using node. Through that node
 * it serves as a one-item ME storage and a small power buffer, and it posts
 * PedestalItemChangedEvent whenever its held item changes. The node is built lazily on the server
 * by ensureGridNode, which is reached from serverTick, getGridNode or loadAdditional. tickGridNode
 * rebuilds a node that has lost its grid and mirrors node activity into the POWERED block state.
 * Node data read before a node exists waits in pendingNodeTag. The node is destroyed on removal or
 * chunk unload.
 */
package org.velrovan.applied_forbidden.block.entity;

import appeng.api.config.AccessRestriction;
import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.util.AECableType;

import com.stal111.forbidden_arcanus.common.block.entity.PedestalBlockEntity;
import com.stal111.forbidden_arcanus.common.block.pedestal.effect.PedestalEffectTrigger;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;

import org.velrovan.applied_forbidden.Config;
import org.velrovan.applied_forbidden.ModRegistry;
import org.velrovan.applied_forbidden.api.ForgeEvents;
import org.velrovan.applied_forbidden.api.IAppliedPedestal;
import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.jetbrains.annotations.Nullable;

public class AutomatedPedestalBlockEntity extends PedestalBlockEntity implements IInWorldGridNodeHost, IAEPowerStorage, IStorageProvider, IAppliedPedestal {

    /**
     * Buffer cap in AE power units; injectAEPower never lets currentPower exceed it.
     */
    private static final double MAX_POWER = 10000.0;
    /**
     * Every side except UP, so grid connections are accepted on five faces.
     */
    private static final Set<Direction> EXPOSED_SIDES = Set.of(
            Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST);

    @Nullable
    private IManagedGridNode managedGridNode;
    /** Node data read before a node could be built; ensureGridNode hands it to the node it builds. */
    @Nullable
    private CompoundTag pendingNodeTag;
    /**
     * Persisted under "AEPower" and changed only by injectAEPower and extractAEPower.
     */
    private double currentPower = 0.0;

    public AutomatedPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public BlockEntityType<?> getType() {
        return ModRegistry.AUTOMATED_PEDESTAL_BE.get();
    }

    // ---- IAppliedPedestal ----

    @Override
    public ItemStack getStoredItem() {
        return getStack();
    }

    @Override
    public boolean hasItem() {
        return hasStack();
    }

    @Override
    public double getAEPower() {
        return currentPower;
    }

    // ---- Override item change for event ----

    @Override
    public void setStack(ItemStack stack, @Nullable Player player, PedestalEffectTrigger trigger) {
        // Copied before super runs so the old value survives if the parent modifies its stack in
        // place; ItemStack.matches compares item, count and components, so setting an equal stack
        // posts nothing.
        ItemStack oldStack = getStack().copy();
        super.setStack(stack, player, trigger);
        if (!ItemStack.matches(oldStack, getStack())) {
            ForgeEvents.PedestalItemChangedEvent.ChangeSource source =
                    player != null ? ForgeEvents.PedestalItemChangedEvent.ChangeSource.PLAYER
                            : ForgeEvents.PedestalItemChangedEvent.ChangeSource.AE2;
            // The new stack is copied so listeners cannot change the pedestal's item through the
            // event.
            NeoForge.EVENT_BUS.post(new ForgeEvents.PedestalItemChangedEvent(worldPosition, oldStack, getStack().copy(), source));
        }
    }

    @Override
    public void clearStack(@Nullable Player player, PedestalEffectTrigger trigger) {
        ItemStack oldStack = getStack().copy();
        super.clearStack(player, trigger);
        // Posts only on a non-empty to empty transition; clearing an already empty pedestal is
        // silent.
        if (!oldStack.isEmpty() && getStack().isEmpty()) {
            ForgeEvents.PedestalItemChangedEvent.ChangeSource source =
                    player != null ? ForgeEvents.PedestalItemChangedEvent.ChangeSource.PLAYER
                            : ForgeEvents.PedestalItemChangedEvent.ChangeSource.AE2;
            NeoForge.EVENT_BUS.post(new ForgeEvents.PedestalItemChangedEvent(worldPosition, oldStack, ItemStack.EMPTY, source));
        }
    }

    // ---- Tick ----

    public static void clientTick(Level level, BlockPos pos, BlockState state, AutomatedPedestalBlockEntity be) {
        PedestalBlockEntity.clientTick(level, pos, state, be);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AutomatedPedestalBlockEntity be) {
        PedestalBlockEntity.serverTick(level, pos, state, be);
        // Grid upkeep runs after the parent's own tick, on every server tick.
        be.tickGridNode();
    }

    // ---- Grid Node management ----

    private void ensureGridNode() {
        // The guards leave the node unbuilt when one already exists, when there is no level yet
        // (loading can run before it is set), on the client, or when the pedestal feature is
        // disabled; getGridNode then returns null.
        if (managedGridNode != null) return;
        if (level == null || level.isClientSide()) return;
        if (!Config.pedestalEnabled) return;

        managedGridNode = GridHelper.createManagedNode(this, new IGridNodeListener<AutomatedPedestalBlockEntity>() {
                    @Override
                    public void onSaveChanges(AutomatedPedestalBlockEntity nodeOwner, IGridNode node) {}

                    @Override
                    public void onGridChanged(AutomatedPedestalBlockEntity nodeOwner, IGridNode node) {}
                })
                .setFlags(GridFlags.REQUIRE_CHANNEL)
                .setExposedOnSides(EXPOSED_SIDES)
                .setInWorldNode(true)
                .setIdlePowerUsage(Config.channelUsage)
                .setTagName("pedestal");

        // Services and saved node data are set before create, which is when the node enters the
        // world and the grid sees it.
        managedGridNode.addService(IStorageProvider.class, this);
        managedGridNode.addService(IAEPowerStorage.class, this);
        if (pendingNodeTag != null) managedGridNode.loadFromNBT(pendingNodeTag);
        // Cleared after one use, so a later rebuild starts without that saved data.
        pendingNodeTag = null;
        managedGridNode.create(level, worldPosition);
    }

    private void tickGridNode() {
        ensureGridNode();
        if (managedGridNode == null) return;

        IGridNode node = managedGridNode.getNode();
        // A node that exists but belongs to no grid is destroyed and built again from scratch.
        if (node != null && node.getGrid() == null) {
            managedGridNode.destroy();
            managedGridNode = null;
            ensureGridNode();
            // The rebuild fails if the pedestal was disabled in the meantime, leaving no node.
            if (managedGridNode == null) return;
        }

        // The block state is written only when activity actually changed, which avoids a block
        // update on every tick.
        boolean wasPowered = getBlockState().getValue(AutomatedPedestalBlock.POWERED);
        boolean isPowered = managedGridNode.isActive();
        if (wasPowered != isPowered) {
            level.setBlockAndUpdate(getBlockPos(), getBlockState().setValue(
                    AutomatedPedestalBlock.POWERED, isPowered));
        }
    }

    /**
     * A second call finds the field null and does nothing.
     */
    public void destroyGridNode() {
        if (managedGridNode != null) {
            managedGridNode.destroy();
            managedGridNode = null;
        }
    }

    // ---- IInWorldGridNodeHost ----

    @Override
    @Nullable
    public IGridNode getGridNode(@Nullable Direction direction) {
        // Builds the node on demand, so a neighbour querying before the first server tick still
        // finds it; the direction is not checked here, since the sides the node is exposed on are
        // set by setExposedOnSides.
        ensureGridNode();
        return managedGridNode != null ? managedGridNode.getNode() : null;
    }

    @Override
    public AECableType getCableConnectionType(@Nullable Direction direction) {
        return AECableType.GLASS;
    }

    // ---- IAEPowerStorage ----

    @Override
    public double getAECurrentPower() {
        return currentPower;
    }

    @Override
    public double getAEMaxPower() {
        return MAX_POWER;
    }

    @Override
    public boolean isAEPublicPowerStorage() {
        // Marked public so the grid may both fill and draw from this buffer.
        return true;
    }

    @Override
    public AccessRestriction getPowerFlow() {
        return AccessRestriction.READ_WRITE;
    }

    @Override
    public double injectAEPower(double amt, Actionable mode) {
        // Accepts only what fits and returns the rest: at 9,500 of 10,000, injecting 1,000 adds
        // 500 and returns 500.
        double toAdd = Math.min(amt, MAX_POWER - currentPower);
        // SIMULATE reports the same figures without changing the buffer; MODULATE marks it for saving.
        if (mode == Actionable.MODULATE) {
            currentPower += toAdd;
            setChanged();
        }
        return amt - toAdd;
    }

    @Override
    public double extractAEPower(double amt, Actionable mode, PowerMultiplier multiplier) {
        // Removes at most what is stored, ignoring the multiplier: with 200 stored, asking for 500
        // returns 200 and leaves 0.
        double toExtract = Math.min(amt, currentPower);
        if (mode == Actionable.MODULATE) {
            currentPower -= toExtract;
            setChanged();
        }
        return toExtract;
    }

    // ---- IStorageProvider ----

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void mountInventories(IStorageMounts mounts) {
        // Mounts one storage view of the held item at priority 0.
        mounts.mount(new MEStorage() {
            @Override
            public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
                // Accepts only items, and only into an empty pedestal, at most one: offering 64
                // returns 1, so the grid keeps the other 63.
                if (getStack().isEmpty() && what instanceof AEItemKey itemKey) {
                    long inserted = Math.min(amount, 1);
                    if (mode == Actionable.MODULATE) {
                        // A null player makes the change report AE2 as its source.
                        setStack(itemKey.toStack((int) inserted), null, PedestalEffectTrigger.LOAD);
                        if (managedGridNode != null) {
                            // Tells the grid the contents changed so the network's view of stored
                            // items refreshes.
                            IStorageProvider.requestUpdate(managedGridNode);
                        }
                    }
                    return inserted;
                }
                return 0;
            }

            @Override
            public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
                if (!getStack().isEmpty() && what instanceof AEItemKey itemKey) {
                    // A request for a different item than the one held returns 0.
                    if (itemKey.matches(getStack())) {
                        long extracted = Math.min(amount, getStack().getCount());
                        if (mode == Actionable.MODULATE) {
                            setItemHeightTarget(120);
                            clearStack(null, PedestalEffectTrigger.LOAD);
                            if (managedGridNode != null) {
                                IStorageProvider.requestUpdate(managedGridNode);
                            }
                        }
                        return extracted;
                    }
                }
                return 0;
            }

            @Override
            public void getAvailableStacks(KeyCounter out) {
                if (!getStack().isEmpty()) {
                    // The held stack is the only entry this storage reports to the network.
                    out.add(AEItemKey.of(getStack()), getStack().getCount());
                }
            }

            @Override
            public Component getDescription() {
                return Component.translatable("block.applied_forbidden.automated_pedestal");
            }
        }, 0);
    }

    // ---- NBT ----

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // CompoundTag.getDouble returns 0 for a missing key, so a tag without "AEPower" starts
        // with an empty buffer.
        currentPower = tag.getDouble("AEPower");
        // Node data is restored now if a node can be built at this point: on the server, with the
        // level set and the pedestal enabled. Otherwise it is kept until ensureGridNode builds one.
        ensureGridNode();
        // With a node, its data is read at once; otherwise the whole tag is kept for
        // ensureGridNode to read later.
        if (managedGridNode != null) {
            managedGridNode.loadFromNBT(tag);
        } else {
            pendingNodeTag = tag;
        }
    }

    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putDouble("AEPower", currentPower);
        // Node data is written only while a node exists.
        if (managedGridNode != null) {
            managedGridNode.saveToNBT(tag);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The node is destroyed so the grid holds no node for a removed block; getGridNode or the
        // next server tick builds a new one if the entity is used again.
        destroyGridNode();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        destroyGridNode();
    }
}
