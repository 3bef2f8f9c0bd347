// Stand-in for AE2's AENetworkBlockEntity: base of the stand-in blocks' entities, a grid-node host exposed on all sides, node built lazily on the server.
package appeng.blockentity.grid;

import java.util.EnumSet;

import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AENetworkBlockEntity extends BlockEntity implements IInWorldGridNodeHost {
    private IManagedGridNode mainNode;

    protected AENetworkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** Subclasses add their node services here, before the node joins its neighbours. */
    protected void addServices(IManagedGridNode node) {}

    /** The managed node, built first if the block entity is on a server level; null otherwise. */
    protected IManagedGridNode getMainNode() {
        if (mainNode == null && level != null && !level.isClientSide() && !isRemoved()) {
            mainNode = GridHelper.createManagedNode(this, (IGridNodeListener<AENetworkBlockEntity>) (owner, node) -> owner.setChanged())
                    .setExposedOnSides(EnumSet.allOf(Direction.class))
                    .setInWorldNode(true);
            addServices(mainNode);
            mainNode.create(level, worldPosition);
        }
        return mainNode;
    }

    @Override public IGridNode getGridNode(Direction dir) {
        IManagedGridNode node = getMainNode();
        return node == null ? null : node.getNode();
    }

    /** Server tick: joins the grid (a block placed between existing ones links them). */
    public void serverTick() { getMainNode(); }

    private void destroyNode() {
        if (mainNode != null) mainNode.destroy();
        mainNode = null;
    }

    @Override public void setRemoved() { super.setRemoved(); destroyNode(); }
    @Override public void onChunkUnloaded() { super.onChunkUnloaded(); destroyNode(); }
}
