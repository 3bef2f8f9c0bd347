/*
 * Builds the pedestal's Jade tooltip on the client from three sources: the power value the server
 * wrote into the accessor's data tag, the maximum power read directly from the block entity, and
 * the POWERED block-state property. It adds a power line and a connection line, plus an item line
 * when the pedestal holds a stack.
 */
package org.velrovan.applied_forbidden.integration.jade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Client-side component provider - Displays energy info in tooltip.
 */
public class AutomatedPedestalComponentProvider implements IBlockComponentProvider {

    /**
     * Single shared instance, handed to the client registration in the plugin.
     */
    static final AutomatedPedestalComponentProvider INSTANCE = new AutomatedPedestalComponentProvider();

    @Override
    public ResourceLocation getUid() {
        return AppliedForbiddenJadePlugin.UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Returns without adding anything when the block entity is absent or of another type, so
        // be is non-null below.
        if (!(accessor.getBlockEntity() instanceof AutomatedPedestalBlockEntity be)) {
            return;
        }

        // Get energy info from Server Data
        CompoundTag data = accessor.getServerData();

        // Falls back to 0 when the server has not written the key.
        double power = data.contains("power") ? data.getDouble("power") : 0;
        // Get max power from BE method instead of Data
        double maxPower = be.getAEMaxPower();

        // Both values are formatted with no decimals and are rounded, so 1234.6 shows as 1235 and
        // 0.4 as 0.
        tooltip.add(Component.translatable("applied_forbidden.jade.power",
                String.format("%.0f", power), String.format("%.0f", maxPower)));

        // Check if connected to AE2 network (via BlockState)
        boolean connected = accessor.getBlockState().getValue(AutomatedPedestalBlock.POWERED);
        // The Yes/No text is passed as a literal argument, so it is not itself translated.
        tooltip.add(Component.translatable("applied_forbidden.jade.connected",
                connected ? "Yes" : "No"));

        // Show stored item
        ItemStack stack = be.getStack();
        // An empty stack adds no item line.
        if (!stack.isEmpty()) {
            tooltip.add(Component.translatable("applied_forbidden.jade.item",
                    stack.getHoverName()));
        }
    }
}
