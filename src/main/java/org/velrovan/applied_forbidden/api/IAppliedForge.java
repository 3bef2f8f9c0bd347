/*
 * View of an automated forge: its tier, essence amounts per type, ritual state, multipliers, grid
 * power, position and resource cache; setEssence is the only mutator.
 */
package org.velrovan.applied_forbidden.api;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;

import net.minecraft.core.BlockPos;

public interface IAppliedForge {

    int getForgeTier();

    int getEssence(EssenceType type);

    void setEssence(EssenceType type, int amount);

    int getRitualProgress();

    boolean isRitualActive();

    double getTimeMultiplier();

    double getConsumptionMultiplier();

    boolean hasAEPower();

    BlockPos getBlockPos();

    IResourceCache getResourceCache();
}
