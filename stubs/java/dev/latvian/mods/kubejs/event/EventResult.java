// Stand-in for KubeJS's EventResult: whether a listener cancelled a posted event.
package dev.latvian.mods.kubejs.event;

import net.neoforged.bus.api.ICancellableEvent;

public enum EventResult {
    PASS, CANCEL;

    public boolean isCancelled() { return this == CANCEL; }

    /** Cancels the NeoForge event when a listener cancelled. */
    public void applyCancel(ICancellableEvent event) {
        if (isCancelled()) event.setCanceled(true);
    }
}
