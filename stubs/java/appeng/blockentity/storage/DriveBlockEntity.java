// Stand-in for AE2's DriveBlockEntity: unlimited item storage kept in the block entity, mounted into its grid.
package appeng.blockentity.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import appeng.api.config.Actionable;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.blockentity.grid.AENetworkBlockEntity;
import appeng.core.AppEng;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class DriveBlockEntity extends AENetworkBlockEntity implements IStorageProvider {
    private final Map<AEItemKey, Long> items = new LinkedHashMap<>();
    private final MEStorage storage = new MEStorage() {
        @Override public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
            // Only item keys are accepted; AE2's drive also stores fluids when fluid cells are
            // inserted.
            if (!(what instanceof AEItemKey key) || amount <= 0) return 0;
            if (mode == Actionable.MODULATE) { items.merge(key, amount, Long::sum); setChanged(); }
            return amount;
        }

        @Override public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            if (!(what instanceof AEItemKey key) || amount <= 0) return 0;
            long stored = items.getOrDefault(key, 0L), taken = Math.min(amount, stored);
            if (taken > 0 && mode == Actionable.MODULATE) {
                if (stored == taken) items.remove(key); else items.put(key, stored - taken);
                setChanged();
            }
            return taken;
        }

        @Override public void getAvailableStacks(KeyCounter out) { items.forEach(out::add); }
        @Override public Component getDescription() { return Component.translatable("block.ae2.drive"); }
    };

    public DriveBlockEntity(BlockPos pos, BlockState state) { super(AppEng.DRIVE_BE.get(), pos, state); }

    /** The drive's own storage, usable without a grid (e.g. to fill it). */
    public MEStorage getStorage() { return storage; }

    @Override protected void addServices(IManagedGridNode node) { node.addService(IStorageProvider.class, this); }
    /**
     * Mounts at a fixed priority of 0; AE2's drive mounts its cells at the priority set on the
     * drive.
     */
    @Override public void mountInventories(IStorageMounts mounts) { mounts.mount(storage, 0); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        items.forEach((key, count) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("id", BuiltInRegistries.ITEM.getKey(key.getItem()).toString());
            entry.putLong("count", count);
            list.add(entry);
        });
        tag.put("items", list);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items.clear();
        ListTag list = tag.getList("items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            AEItemKey key = AEItemKey.of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getString("id"))));
            if (key != null && entry.getLong("count") > 0) items.merge(key, entry.getLong("count"), Long::sum);
        }
    }
}
