// Stand-in for Minecraft's FriendlyByteBuf: values are read back in the order they were written.
package net.minecraft.network;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { values.add(pos); return this; }
    public BlockPos readBlockPos() { return (BlockPos) values.remove(); }
    public FriendlyByteBuf writeEnum(Enum<?> value) { values.add(value); return this; }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.cast(values.remove()); }
}
