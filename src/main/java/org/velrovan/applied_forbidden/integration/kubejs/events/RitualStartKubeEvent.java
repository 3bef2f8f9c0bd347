/*
 * Gives scripts a view of a ritual about to start: position, forge level and the ritual itself,
 * each read from the wrapped event. A script cancel reaches that event through the plugin's
 * listener.
 */
package org.velrovan.applied_forbidden.integration.kubejs.events;

import dev.latvian.mods.kubejs.event.KubeEvent;

import net.minecraft.core.BlockPos;

import org.velrovan.applied_forbidden.api.ForgeEvents;

/**
 * KubeJS event wrapper - Ritual Start.
 *
 * KubeJS 事件封装 - 仪式启动。
 */
public class RitualStartKubeEvent implements KubeEvent {
    private final ForgeEvents.RitualStartingEvent event;

    public RitualStartKubeEvent(ForgeEvents.RitualStartingEvent event) {
        this.event = event;
    }

    public BlockPos getPos() {
        return event.getPos();
    }

    public int getForgeTier() {
        return event.getForgeLevel();
    }

    /**
     * Typed as Object, so scripts receive the ritual without a declared type.
     */
    public Object getRitual() {
        return event.getRitual();
    }

    @Override
    public String toString() {
        return "RitualStartKubeEvent{pos=" + event.getPos() + ", tier=" + event.getForgeLevel() + "}";
    }
}
