// Stand-in for KubeJS's KubeEvent: what scripts receive; cancel() ends the script's handling and cancels the event.
package dev.latvian.mods.kubejs.event;

public interface KubeEvent {
    default void cancel() { throw new EventExit(EventResult.CANCEL); }
}
