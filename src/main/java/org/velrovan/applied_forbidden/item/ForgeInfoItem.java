/*
 * Gives players a probe that reports on an automated forge. On the server, useOn hands a clicked
 * forge to displayForgeInfo, which sends a series of translated chat lines: the forge level, the
 * time multiplier with an estimated ritual time, ritual progress or idle state, the consumption
 * saving and, when available, the regeneration cache. Any other block gets a single action-bar
 * notice. Every path, including the client-side call, returns SUCCESS, and appendHoverText adds
 * one fixed tooltip line.
 */
package org.velrovan.applied_forbidden.item;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;

import java.util.List;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.block.entity.ResourceCache;

/**
 * Info item for Automated Forge - shows status and configuration info.
 * Right-click on an Automated Forge to see:
 * - Current forge level
 * - Time multiplier and actual ritual time
 * - Resource consumption multiplier
 * - Current ritual progress
 */
public class ForgeInfoItem extends Item {
    
    // Default ritual duration in ticks
    private static final int DEFAULT_RITUAL_DURATION = 500;
    
    public ForgeInfoItem(Properties properties) {
        super(properties);
    }
    
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        
        // Only the server reads the block entity and sends messages; the client just returns
        // SUCCESS so the use still counts.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        
        BlockPos pos = context.getClickedPos();
        BlockEntity be = level.getBlockEntity(pos);
        
        if (be instanceof AutomatedForgeBlockEntity forge) {
            Player player = context.getPlayer();
            // Without a player there is no one to message, so the use ends here, still reporting
            // SUCCESS.
            if (player == null) return InteractionResult.SUCCESS;
            
            displayForgeInfo(player, forge);
            return InteractionResult.SUCCESS;
        }
        
        // The true flag shows the notice in the action bar instead of in chat.
        if (context.getPlayer() != null) {
            context.getPlayer().displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.not_forge"), true
            );
        }
        return InteractionResult.SUCCESS;
    }
    
    private void displayForgeInfo(Player player, AutomatedForgeBlockEntity forge) {
        // Forge level
        String levelName = forge.getForgeLevel().name();
        player.displayClientMessage(
            Component.translatable("item.applied_forbidden.forge_info.level", levelName), false
        );
        
        // Time multiplier and actual time
        double timeMult = forge.getTimeMultiplier();
        // The estimate uses the fixed DEFAULT_RITUAL_DURATION, not the duration of the ritual
        // actually running.
        // For example, 500 * 0.75 gives 375 ticks. max(1) keeps the result at least one tick when
        // the multiplier is zero or tiny.
        int actualTime = Math.max(1, (int) Math.floor(DEFAULT_RITUAL_DURATION * timeMult));
        // Percent faster than an unmodified ritual: a multiplier of 0.75 gives round(25.0) = 25,
        // while a multiplier above 1 gives a negative percent.
        int speedPercent = (int) Math.round((1.0 - timeMult) * 100);
        
        player.displayClientMessage(
            Component.translatable("item.applied_forbidden.forge_info.time", 
                String.format("%.2f", timeMult),
                speedPercent,
                DEFAULT_RITUAL_DURATION,
                actualTime), 
            false
        );
        
        // Current ritual progress
        int progressTicks = forge.getRitualProgressTicks();
        // A negative tick count marks an idle forge; zero already counts as a ritual in progress.
        if (progressTicks >= 0) {
            // Display in seconds for better readability
            int progressSeconds = progressTicks / SharedConstants.TICKS_PER_SECOND;
            // Integer division truncates: 375 ticks at 20 per second shows as 18 seconds, and
            // anything under 20 ticks shows as 0.
            int totalSeconds = actualTime / SharedConstants.TICKS_PER_SECOND;
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.progress", progressSeconds, totalSeconds),
                false
            );
        } else {
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.idle"),
                false
            );
        }
        
        // Consumption multiplier
        double consMult = forge.getConsumptionMultiplier();
        // Percent of resources saved: 0.8 gives 20. Multipliers of 1 or more, and ones close
        // enough to 1 that the percent rounds to 0 (such as 0.996), fall through to the
        // no_consumption line.
        int consPercent = (int) Math.round((1.0 - consMult) * 100);
        if (consPercent > 0) {
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.consumption", consPercent),
                false
            );
        } else {
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.no_consumption"),
                false
            );
        }
        
        // Regeneration info if available
        if (forge.hasRegenerationCapability()) {
            // The four cached amounts go out in a fixed order (aureal, souls, blood, experience)
            // that the translation's placeholders must follow, then the ritual return total on its
            // own line.
            ResourceCache cache = forge.getResourceCache();
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.regen_header"),
                false
            );
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.regen_cache",
                    cache.get(EssenceType.AUREAL),
                    cache.get(EssenceType.SOULS),
                    cache.get(EssenceType.BLOOD),
                    cache.get(EssenceType.EXPERIENCE)),
                false
            );
            player.displayClientMessage(
                Component.translatable("item.applied_forbidden.forge_info.regen_return_total",
                    cache.getRitualReturnTotal()),
                false
            );
        }
    }
    
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Added after whatever lines the base item contributes.
        tooltip.add(Component.translatable("item.applied_forbidden.forge_info.tooltip"));
    }
}
