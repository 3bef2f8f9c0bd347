// Stand-in for AE2's IStorageProvider: a node service that mounts storages into its grid's storage service.
package appeng.api.storage;

import appeng.api.networking.IManagedGridNode;
import appeng.me.Grid;

public interface IStorageProvider {
    void mountInventories(IStorageMounts storageMounts);

    /** Asks the node's grid to mount its providers' storages again. */
    static void requestUpdate(IManagedGridNode managedNode) {
        if (managedNode.getNode() != null && managedNode.getNode().getGrid() instanceof Grid grid) grid.storageChanged();
    }
}
