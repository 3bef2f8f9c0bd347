// Stand-in for AE2's IGridNode: a node of a grid.
package appeng.api.networking;

public interface IGridNode {
    /** The node's grid; null once the node has been destroyed. */
    IGrid getGrid();
}
