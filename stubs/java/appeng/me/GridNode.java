// Stand-in for AE2's GridNode: one node, its links to neighbour nodes and the grid it belongs to.
package appeng.me;

import java.util.LinkedHashSet;
import java.util.Set;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;

import net.minecraft.core.Direction;

public class GridNode implements IGridNode {
    final ManagedGridNode<?> managed;
    final Set<GridNode> links = new LinkedHashSet<>();
    Grid grid;

    GridNode(ManagedGridNode<?> managed) { this.managed = managed; }

    @Override public IGrid getGrid() { return grid; }
    public Object getOwner() { return managed.owner(); }
    public <T> T getService(Class<T> type) { return managed.service(type); }

    /** Live, in the world, and exposed on that side of itself. */
    boolean acceptsLinkOn(Direction side) { return grid != null && managed.acceptsLinkOn(side); }
}
