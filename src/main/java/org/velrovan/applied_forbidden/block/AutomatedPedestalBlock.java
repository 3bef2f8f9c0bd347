/*
 * Wraps the Forbidden & Arcanus pedestal block so that it creates and ticks an
 * AutomatedPedestalBlockEntity and carries a POWERED state property. Everything else, including
 * how players use it, comes from the base pedestal block.
 */
package org.velrovan.applied_forbidden.block;

import com.stal111.forbidden_arcanus.common.block.PedestalBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.velrovan.applied_forbidden.ModRegistry;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;

/**
 * Forbidden & Arcanus pedestal whose block entity joins an AE2 grid. Player use is the pedestal's own;
 * POWERED mirrors whether the grid node is active.
 */
public class AutomatedPedestalBlock extends PedestalBlock {

    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public AutomatedPedestalBlock(Properties properties) {
        super(properties);
        // A new pedestal starts unpowered; this setValue needs POWERED to be added in
        // createBlockStateDefinition first, or it throws.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // POWERED is added after the base properties, so the pedestal's own state properties stay
        // in place.
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutomatedPedestalBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the AUTOMATED_PEDESTAL_BE type and is null otherwise; the
        // client and server sides each tick through their own static method.
        return createTickerHelper(type, ModRegistry.AUTOMATED_PEDESTAL_BE.get(),
                level.isClientSide() ? AutomatedPedestalBlockEntity::clientTick : AutomatedPedestalBlockEntity::serverTick);
    }
}
