// Stand-in for KubeJS's EventExit: thrown by KubeEvent.cancel() to end the script and the post with a result.
package dev.latvian.mods.kubejs.event;

public class EventExit extends RuntimeException {
    public final EventResult result;

    public EventExit(EventResult result) {
        super(null, null, false, false);
        this.result = result;
    }
}
