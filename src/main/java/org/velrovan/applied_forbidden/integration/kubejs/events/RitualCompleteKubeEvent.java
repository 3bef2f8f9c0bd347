/*
 * Gives scripts a view of a finished ritual: position, forge tier, the produced stack and the
 * consumed essences. Each value is read from the wrapped NeoForge event on every call.
 */
package org.velrovan.applied_forbidden.integration.kubejs.events;

import dev.latvian.mods.kubejs.event.KubeEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.velrovan.applied_forbidden.api.ForgeEvents;
import org.jetbrains.annotations.Nullable;

/**
 * KubeJS event wrapper - Ritual Complete.
 *
 * KubeJS 事件封装 - 仪式完成。
 */
public class RitualCompleteKubeEvent implements KubeEvent {
    private final ForgeEvents.RitualCompletedEvent event;

    public RitualCompleteKubeEvent(ForgeEvents.RitualCompletedEvent event) {
        this.event = event;
    }

    public BlockPos getPos() {
        return event.getPos();
    }

    /**
     * Scripts see the event's forge level under the name forgeTier.
     */
    public int getForgeTier() {
        return event.getForgeLevel();
    }

    /**
     * Marked nullable, so scripts must handle a missing result.
     */
    @Nullable
    public ItemStack getResult() {
        return event.getResult();
    }

    public int[] getConsumedEssences() {
        return event.getConsumedEssences();
    }

    @Override
    public String toString() {
        return "RitualCompleteKubeEvent{pos=" + event.getPos() + ", tier=" + event.getForgeLevel() + "}";
    }
}
