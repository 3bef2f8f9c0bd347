// Stand-in for AE2's IGrid: one connected group of grid nodes and its services.
package appeng.api.networking;

import appeng.api.networking.storage.IStorageService;

public interface IGrid {
    IStorageService getStorageService();

    /** The grid-wide service of that type, or null (the stand-in grid has only IStorageService). */
    <T> T getService(Class<T> type);
}
