/*
 * On a right-click with an empty hand, looks at all six neighbouring positions and sets every
 * essence of each Automated Forge found there to its tier's maximum. The config flag is read on
 * every click, and the filling only happens on the server.
 */
package org.velrovan.applied_forbidden.block;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.velrovan.applied_forbidden.Config;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;

/**
 * Development block: attached to an Automated Forge, a right-click fills every essence to the tier's
 * maximum. Does nothing unless debug.dev_block_enabled is on.
 */
public class DebugFillBlock extends Block {

    public DebugFillBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS lets the click go on to other handling while the block is disabled.
        if (!Config.devBlockEnabled) return InteractionResult.PASS;
        // The client only reports success; the server side below does the filling.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Every side is checked, so forges on several sides are all filled by one click, and with
        // no forge nearby the click still succeeds and changes nothing.
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(pos.relative(side)) instanceof AutomatedForgeBlockEntity forge) {
                EssencesDefinition max = forge.getForgeLevel().getMaxEssences();
                for (EssenceType type : EssenceType.values()) {
                    forge.setEssence(type, max.get(type));
                }
                // Marks the block entity as changed so the new essence values are saved.
                forge.setChanged();
            }
        }
        return InteractionResult.SUCCESS;
    }
}
