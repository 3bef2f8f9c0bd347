// Stand-in for AE2's StorageService: the grid inventory over every mounted MEStorage, highest priority first.
package appeng.me.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.me.Grid;

import net.minecraft.network.chat.Component;

public class StorageService implements IStorageService {
    private record Mount(MEStorage storage, int priority) {}

    private final Grid grid;
    /** Null until mounted, and again after a requestUpdate or a grid change. */
    private List<MEStorage> mounted;

    private final MEStorage inventory = new MEStorage() {
        @Override public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
            long left = amount;
            for (MEStorage s : mounts()) if (left > 0) left -= s.insert(what, left, mode, source);
            return amount - left;
        }

        @Override public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            long left = amount;
            // Extraction here runs highest priority first, the same as insertion, whereas AE2
            // extracts from the lowest-priority storages first.
            for (MEStorage s : mounts()) if (left > 0) left -= s.extract(what, left, mode, source);
            return amount - left;
        }

        @Override public void getAvailableStacks(KeyCounter out) { mounts().forEach(s -> s.getAvailableStacks(out)); }
        @Override public Component getDescription() { return Component.literal("ME Network"); }
    };

    public StorageService(Grid grid) { this.grid = grid; }

    public void invalidate() { mounted = null; }

    @Override public MEStorage getInventory() { return inventory; }

    /** Mounted storages of the grid holding this grid's nodes now (an inventory kept across a merge follows it). */
    private List<MEStorage> mounts() {
        StorageService live = (StorageService) grid.current().getStorageService();
        if (live.mounted == null) {
            List<Mount> all = new ArrayList<>();
            for (IStorageProvider provider : live.grid.services(IStorageProvider.class))
                provider.mountInventories((storage, priority) -> all.add(new Mount(storage, priority)));
            all.sort(Comparator.comparingInt(Mount::priority).reversed());
            live.mounted = all.stream().map(Mount::storage).toList();
        }
        return live.mounted;
    }
}
