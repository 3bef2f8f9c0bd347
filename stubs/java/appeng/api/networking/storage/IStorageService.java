// Stand-in for AE2's IStorageService: the grid's combined ME storage.
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    /** Every MEStorage mounted by the grid's IStorageProvider services, highest priority first. */
    MEStorage getInventory();
}
