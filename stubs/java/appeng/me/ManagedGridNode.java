// Stand-in for AE2's ManagedGridNode: settings and services of a host's node, and its life cycle.
package appeng.me;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import appeng.api.AECapabilities;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ManagedGridNode<T> implements IManagedGridNode {
    private final T owner;
    private final IGridNodeListener<T> listener;
    private final Map<Class<?>, Object> services = new LinkedHashMap<>();
    private final Set<GridFlags> flags = EnumSet.noneOf(GridFlags.class);
    private final Set<Direction> exposed = EnumSet.allOf(Direction.class);
    private boolean inWorld;
    private double idlePowerUsage;
    private String tagName = "gridNode";
    private GridNode node;

    public ManagedGridNode(T owner, IGridNodeListener<T> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override public IManagedGridNode setFlags(GridFlags... f) { flags.clear(); flags.addAll(Set.of(f)); return this; }
    @Override public IManagedGridNode setExposedOnSides(Set<Direction> sides) { exposed.clear(); exposed.addAll(sides); return this; }
    @Override public IManagedGridNode setInWorldNode(boolean inWorld) { this.inWorld = inWorld; return this; }
    /**
     * The value is only stored, and this stub draws no energy for it, unlike AE2, where a node's
     * idle usage is drawn from its grid's energy.
     */
    @Override public IManagedGridNode setIdlePowerUsage(double usage) { this.idlePowerUsage = usage; return this; }
    @Override public IManagedGridNode setTagName(String name) { this.tagName = name; return this; }

    @Override public <S> IManagedGridNode addService(Class<S> serviceClass, S service) {
        services.put(serviceClass, service);
        if (node != null && node.grid != null) node.grid.storageChanged();
        return this;
    }

    @Override public void create(Level level, BlockPos pos) {
        if (node != null) throw new IllegalStateException("grid node already created at " + pos);
        // The node exists (in a grid of its own) before the neighbours are asked, so a neighbour
        // that builds its node while being asked finds this one.
        node = new GridNode(this);
        Grid.start(node);
        if (!inWorld) return;
        for (Direction side : exposed) {
            IInWorldGridNodeHost host = level.getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, pos.relative(side), null);
            if (host == null || node.grid == null) continue;
            IGridNode other = host.getGridNode(side.getOpposite());
            if (other instanceof GridNode o && o != node && o.acceptsLinkOn(side.getOpposite())) Grid.link(node, o);
        }
    }

    @Override public void destroy() {
        if (node == null) return;
        GridNode gone = node;
        node = null;
        if (gone.grid != null) Grid.unlink(gone);
    }

    @Override public IGridNode getNode() { return node; }
    /**
     * Active here only means the grid holds a creative energy cell, and flags such as a channel
     * requirement are ignored, unlike AE2, where a node that needs a channel and lacks one is
     * inactive.
     */
    @Override public boolean isActive() { return node != null && node.grid != null && node.grid.isPowered(); }

    /** The stand-in node keeps no state of its own that outlives the host, so nothing is stored. */
    @Override public void loadFromNBT(CompoundTag tag) {}
    @Override public void saveToNBT(CompoundTag tag) {}

    T owner() { return owner; }
    <S> S service(Class<S> type) { return type.cast(services.get(type)); }
    boolean acceptsLinkOn(Direction side) { return inWorld && exposed.contains(side); }
    void gridChanged() { if (node != null) listener.onGridChanged(owner, node); }
}
