// Stand-in for Minecraft's CompoundTag: named values; missing keys read as 0, "" or an empty compound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public Tag put(String key, Tag v) { values.put(key, v); return v; }

    /**
     * Each getter reads back only its exact stored type, while Minecraft converts any stored
     * number.
     */
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public long getLong(String key) { return values.get(key) instanceof Long l ? l : 0L; }
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0.0; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * The type argument is ignored, unlike Minecraft, which checks the list's element type.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }

    public boolean contains(String key) { return values.containsKey(key); }
    /**
     * Minecraft's any-number type 99 never matches here.
     */
    public boolean contains(String key, int type) { return values.containsKey(key) && typeOf(values.get(key)) == type; }
    public void remove(String key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }

    private static int typeOf(Object v) {
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Long) return TAG_LONG;
        if (v instanceof Double) return TAG_DOUBLE;
        if (v instanceof String) return TAG_STRING;
        if (v instanceof ListTag) return TAG_LIST;
        return TAG_COMPOUND;
    }

    @Override public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        values.forEach((k, v) -> out.values.put(k, v instanceof Tag t ? t.copy() : v));
        return out;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
