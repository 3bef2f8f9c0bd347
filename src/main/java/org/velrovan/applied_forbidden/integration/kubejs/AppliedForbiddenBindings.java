package org.velrovan.applied_forbidden.integration.kubejs;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.velrovan.applied_forbidden.api.IAppliedForge;
import org.velrovan.applied_forbidden.api.IAppliedPedestal;

/**
 * KubeJS bindings - exposed to scripts as AppliedForbiddenAPI.
 *
 * KubeJS 绑定 - 脚本中以 AppliedForbiddenAPI 访问。
 */
public final class AppliedForbiddenBindings {

    /**
     * One stateless instance is bound, since every lookup goes through the given level.
     */
    public static final AppliedForbiddenBindings INSTANCE = new AppliedForbiddenBindings();

    private AppliedForbiddenBindings() {
    }

    /**
     * 获取锻炉 / Get the automated forge at a position, or null when the block entity there is
     * not one.
     */
    @Nullable
    public IAppliedForge getForge(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof IAppliedForge forge ? forge : null;
    }

    /**
     * 获取基座 / Get the automated pedestal at a position, or null when the block entity there is
     * not one.
     */
    @Nullable
    public IAppliedPedestal getPedestal(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof IAppliedPedestal pedestal ? pedestal : null;
    }
}
