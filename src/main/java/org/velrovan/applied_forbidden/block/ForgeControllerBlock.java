package org.velrovan.applied_forbidden.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;

/**
 * Controls the Automated Forge next to it: using it tries to upgrade that forge to the next tier.
 */
public class ForgeControllerBlock extends Block {

    public ForgeControllerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(pos.relative(side)) instanceof AutomatedForgeBlockEntity forge) {
                // The upgrade swaps the block, so the new tier is read from the block entity now there.
                boolean upgraded = forge.tryUpgrade();
                player.displayClientMessage(upgraded
                        ? Component.translatable("block.applied_forbidden.forge_controller.upgraded",
                                ((AutomatedForgeBlockEntity) level.getBlockEntity(pos.relative(side))).getForgeTier())
                        : Component.translatable("block.applied_forbidden.forge_controller.failed"), true);
                return InteractionResult.SUCCESS;
            }
        }
        player.displayClientMessage(Component.translatable("block.applied_forbidden.forge_controller.no_forge"), true);
        return InteractionResult.SUCCESS;
    }
}
