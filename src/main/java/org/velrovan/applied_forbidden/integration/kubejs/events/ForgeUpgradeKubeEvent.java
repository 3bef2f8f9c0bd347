/*
 * Gives scripts a view of a forge upgrade: position, current tier, cost and upgrade item. Each
 * getter forwards to the wrapped NeoForge event on every call. Cancelling is not done here; the
 * plugin's listener applies the script result to the event.
 */
package org.velrovan.applied_forbidden.integration.kubejs.events;

import dev.latvian.mods.kubejs.event.KubeEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.velrovan.applied_forbidden.api.ForgeEvents;

/**
 * KubeJS event wrapper - Forge Upgrade.
 *
 * KubeJS 事件封装 - 锻炉升级。
 */
public class ForgeUpgradeKubeEvent implements KubeEvent {
    /**
     * Wrapped NeoForge event that every getter reads from.
     */
    private final ForgeEvents.ForgeUpgradeEvent event;

    public ForgeUpgradeKubeEvent(ForgeEvents.ForgeUpgradeEvent event) {
        this.event = event;
    }

    public BlockPos getPos() {
        return event.getPos();
    }

    /**
     * 当前锻炉等级 / Current forge tier
     */
    public int getCurrentTier() {
        return event.getCurrentTier();
    }

    public Object getCost() {
        return event.getCost();
    }

    public ItemStack getUpgradeItem() {
        return event.getUpgradeItem();
    }

    @Override
    public String toString() {
        // Only position and tier appear in the string.
        return "ForgeUpgradeKubeEvent{pos=" + event.getPos() + ", tier=" + event.getCurrentTier() + "}";
    }
}
