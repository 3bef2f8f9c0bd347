// Stand-in for AE2's IGridNodeListener: callbacks from a managed node to its owner.
package appeng.api.networking;

public interface IGridNodeListener<T> {
    void onSaveChanges(T nodeOwner, IGridNode node);

    /** Called when the node moves to another grid (grids merging or splitting). */
    default void onGridChanged(T nodeOwner, IGridNode node) {}
}
