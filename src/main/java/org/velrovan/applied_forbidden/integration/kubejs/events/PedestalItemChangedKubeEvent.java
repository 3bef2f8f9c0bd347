/*
 * Gives scripts a view of a pedestal item change: position, the stack before and after, and the
 * source of the change. Each getter forwards to the wrapped NeoForge event on every call.
 */
package org.velrovan.applied_forbidden.integration.kubejs.events;

import dev.latvian.mods.kubejs.event.KubeEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.velrovan.applied_forbidden.api.ForgeEvents;

/**
 * KubeJS event wrapper - Pedestal Item Changed.
 *
 * KubeJS 事件封装 - 基座物品变化。
 */
public class PedestalItemChangedKubeEvent implements KubeEvent {
    private final ForgeEvents.PedestalItemChangedEvent event;

    public PedestalItemChangedKubeEvent(ForgeEvents.PedestalItemChangedEvent event) {
        this.event = event;
    }

    public BlockPos getPos() {
        return event.getPos();
    }

    public ItemStack getOldItem() {
        return event.getOldItem();
    }

    public ItemStack getNewItem() {
        return event.getNewItem();
    }

    /**
     * The source is exposed as its enum constant name, so scripts compare it against strings.
     */
    public String getSource() {
        return event.getSource().name();
    }

    @Override
    public String toString() {
        // Only the position appears; both stacks are left out.
        return "PedestalItemChangedKubeEvent{pos=" + event.getPos() + "}";
    }
}
