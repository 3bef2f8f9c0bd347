// Stand-in for Jade's BlockAccessor: the looked-at block, its block entity and the server data for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockAccessor {
    private final BlockState state;
    private final BlockEntity blockEntity;
    private final CompoundTag serverData;

    public BlockAccessor(BlockState state, BlockEntity blockEntity, CompoundTag serverData) {
        this.state = state;
        this.blockEntity = blockEntity;
        this.serverData = serverData;
    }

    public BlockState getBlockState() { return state; }
    public BlockEntity getBlockEntity() { return blockEntity; }
    public CompoundTag getServerData() { return serverData; }
}
