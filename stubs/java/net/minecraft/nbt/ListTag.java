// Stand-in for Minecraft's ListTag, holding compounds.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * Casts and throws, where Minecraft returns an empty compound.
     */
    public CompoundTag getCompound(int i) { return (CompoundTag) get(i); }

    @Override public ListTag copy() {
        ListTag out = new ListTag();
        forEach(t -> out.add(t.copy()));
        return out;
    }
}
