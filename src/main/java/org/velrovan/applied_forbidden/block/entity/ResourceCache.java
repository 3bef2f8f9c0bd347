/*
 * Tracks one essence counter per EssenceType, indexed by ordinal and capped at maxPerResource,
 * plus a running total of essence returned after rituals. add and take clamp their request and
 * report the amount actually moved; addRitualReturn computes a return per type and feeds it
 * through add. syncConfig and deserialize re-apply the cap to stored values. serialize and
 * deserialize read and write a standalone CompoundTag with one key per counter.
 */
package org.velrovan.applied_forbidden.block.entity;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

import org.velrovan.applied_forbidden.Config;
import org.velrovan.applied_forbidden.api.IResourceCache;

public class ResourceCache implements IResourceCache {

    private static final String TAG_AUREAL = "cache_aureal";
    private static final String TAG_SOULS = "cache_souls";
    private static final String TAG_BLOOD = "cache_blood";
    private static final String TAG_EXPERIENCE = "cache_experience";
    private static final String TAG_RITUAL_RETURN = "ritual_return_total";

    /**
     * Slot i holds the EssenceType with ordinal i; serialize and deserialize name four types:
     * AUREAL, SOULS, BLOOD and EXPERIENCE.
     */
    private final int[] cache = new int[4];
    private long ritualReturnTotal = 0;
    /**
     * Taken from Config at construction and changed only by setMaxPerResource or syncConfig.
     */
    private int maxPerResource;

    public ResourceCache() {
        this.maxPerResource = Config.maxCachePerResource;
    }

    @Override
    public int get(EssenceType type) {
        return cache[type.ordinal()];
    }

    @Override
    public int getMaxPerResource() {
        return maxPerResource;
    }

    public void setMaxPerResource(int max) {
        // Floored at 1, so a value of 0 or below becomes a cap of 1.
        this.maxPerResource = Math.max(1, max);
    }

    @Override
    public long getRitualReturnTotal() {
        return ritualReturnTotal;
    }

    // ---- Internal operations ----

    /**
     * Add amount, clamped to max. Returns amount actually stored.
     */
    public int add(EssenceType type, int amount) {
        if (amount <= 0) return 0;
        int idx = type.ordinal();
        int before = cache[idx];
        // Anything over the cap is dropped: with 90 stored and a cap of 100, adding 25 stores 10
        // and returns 10.
        int after = Math.min(before + amount, maxPerResource);
        int stored = after - before;
        cache[idx] = after;
        return stored;
    }

    /**
     * Take up to amount. Returns amount actually taken.
     */
    public int take(EssenceType type, int amount) {
        if (amount <= 0) return 0;
        int idx = type.ordinal();
        // Takes what is available: with 30 stored, taking 50 returns 30 and leaves 0.
        int extracted = Math.min(cache[idx], amount);
        cache[idx] -= extracted;
        return extracted;
    }

    /**
     * Return consumed essences to the cache based on ritualReturnRate (floor).
     * Returns total amount actually stored.
     */
    public int addRitualReturn(int[] consumed) {
        if (!Config.regenerationEnabled) {
            return 0;
        }

        int totalStored = 0;
        double rate = Config.ritualReturnRate;
        EssenceType[] types = EssenceType.values();

        // Bounded by both 4 and the array length, so a shorter array leaves the missing types
        // untouched.
        for (int i = 0; i < 4 && i < consumed.length; i++) {
            if (consumed[i] > 0) {
                // Rounds down but returns at least 1: 7 consumed at rate 0.1 gives floor(0.7) = 0,
                // raised to 1; 25 consumed at 0.5 gives 12.
                int returned = Math.max(1, (int) Math.floor(consumed[i] * rate));
                int stored = add(types[i], returned);
                totalStored += stored;
                // Counts only what actually fit under the cap, not the computed return.
                ritualReturnTotal += stored;
            }
        }
        return totalStored;
    }

    /**
     * Sync config values after config change.
     */
    public void syncConfig() {
        this.maxPerResource = Math.max(1, Config.maxCachePerResource);
        // Clamp all existing values to new max
        for (int i = 0; i < cache.length; i++) {
            // Lowering the cap trims stored amounts down to it; raising it leaves them as they
            // are.
            cache[i] = Math.min(cache[i], maxPerResource);
        }
    }

    // ---- NBT ----

    public CompoundTag serialize(HolderLookup.Provider lookup) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(TAG_AUREAL, cache[EssenceType.AUREAL.ordinal()]);
        tag.putInt(TAG_SOULS, cache[EssenceType.SOULS.ordinal()]);
        tag.putInt(TAG_BLOOD, cache[EssenceType.BLOOD.ordinal()]);
        tag.putInt(TAG_EXPERIENCE, cache[EssenceType.EXPERIENCE.ordinal()]);
        tag.putLong(TAG_RITUAL_RETURN, ritualReturnTotal);
        return tag;
    }

    public void deserialize(CompoundTag tag, HolderLookup.Provider lookup) {
        // A missing or wrongly typed key leaves the current value in place, and loaded values are
        // clamped to the cap in force at the time of the call.
        if (tag.contains(TAG_AUREAL, Tag.TAG_INT)) {
            cache[EssenceType.AUREAL.ordinal()] = Math.min(tag.getInt(TAG_AUREAL), maxPerResource);
        }
        if (tag.contains(TAG_SOULS, Tag.TAG_INT)) {
            cache[EssenceType.SOULS.ordinal()] = Math.min(tag.getInt(TAG_SOULS), maxPerResource);
        }
        if (tag.contains(TAG_BLOOD, Tag.TAG_INT)) {
            cache[EssenceType.BLOOD.ordinal()] = Math.min(tag.getInt(TAG_BLOOD), maxPerResource);
        }
        if (tag.contains(TAG_EXPERIENCE, Tag.TAG_INT)) {
            cache[EssenceType.EXPERIENCE.ordinal()] = Math.min(tag.getInt(TAG_EXPERIENCE), maxPerResource);
        }
        if (tag.contains(TAG_RITUAL_RETURN, Tag.TAG_LONG)) {
            // The lifetime total is restored as is, with no cap.
            ritualReturnTotal = tag.getLong(TAG_RITUAL_RETURN);
        }
    }
}
