// Stand-in for AE2's IStorageMounts: where an IStorageProvider mounts its storages into the grid.
package appeng.api.storage;

public interface IStorageMounts {
    void mount(MEStorage inventory, int priority);
}
