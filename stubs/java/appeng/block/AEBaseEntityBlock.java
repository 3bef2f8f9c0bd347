// Stand-in for AE2's AEBaseEntityBlock: a block making one networked block entity type, ticked on the server.
package appeng.block;

import java.util.function.Supplier;

import appeng.blockentity.grid.AENetworkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AEBaseEntityBlock<T extends AENetworkBlockEntity> extends BaseEntityBlock {
    private final Supplier<BlockEntityType<T>> type;

    protected AEBaseEntityBlock(Properties properties, Supplier<BlockEntityType<T>> type) {
        super(properties);
        this.type = type;
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return type.get().create(pos, state); }

    @Override public <A extends BlockEntity> BlockEntityTicker<A> getTicker(Level level, BlockState state, BlockEntityType<A> actual) {
        return level.isClientSide() ? null : createTickerHelper(actual, type.get(), (l, pos, s, be) -> be.serverTick());
    }
}
