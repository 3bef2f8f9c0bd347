// Stand-in for Minecraft's ServerPlayerGameMode: a right-click on a block, in the game's order.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos()));
        // Only cancellation is read, while Minecraft also honours the event's block and item use
        // results.
        if (event.isCanceled()) return InteractionResult.FAIL;
        BlockState state = level.getBlockState(hit.getBlockPos());
        // Sneaking with an item in hand skips the block and goes straight to the item.
        if (!(player.isSecondaryUseActive() && !stack.isEmpty())) {
            // The sneak test looks only at the used hand's stack, while Minecraft checks both
            // hands.
            ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.consumesAction()) return itemResult.result();
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult blockResult = state.useWithoutItem(level, player, hit);
                if (blockResult.consumesAction()) return blockResult;
            }
        }
        if (!stack.isEmpty()) return stack.useOn(new UseOnContext(level, player, hand, stack, hit));
        return InteractionResult.PASS;
    }
}
