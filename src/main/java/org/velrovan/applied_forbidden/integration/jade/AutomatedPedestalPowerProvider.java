package org.velrovan.applied_forbidden.integration.jade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

/**
 * Server-side data provider - Collects energy info.
 */
public class AutomatedPedestalPowerProvider implements IServerDataProvider<BlockAccessor> {

    static final AutomatedPedestalPowerProvider INSTANCE = new AutomatedPedestalPowerProvider();

    @Override
    public ResourceLocation getUid() {
        return AppliedForbiddenJadePlugin.UID;
    }

    @Override
    public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
        // Only current power is sent, because the client reads max power from its own block
        // entity. Other block entities add nothing, and the client then shows 0.
        if (accessor.getBlockEntity() instanceof AutomatedPedestalBlockEntity be) {
            // Store energy info in NBT
            tag.putDouble("power", be.getAECurrentPower());
            // Note: maxPower can be obtained from BE method, doesn't need transfer
        }
    }
}
