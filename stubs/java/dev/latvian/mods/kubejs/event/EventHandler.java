// Stand-in for KubeJS's EventHandler: scripts listen to it, the mod posts events to it; a listener's cancel() ends the post.
package dev.latvian.mods.kubejs.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class EventHandler {
    public final String name;
    public final Supplier<Class<? extends KubeEvent>> eventType;
    private final List<Consumer<KubeEvent>> listeners = new CopyOnWriteArrayList<>();

    EventHandler(String name, Supplier<Class<? extends KubeEvent>> eventType) {
        this.name = name;
        this.eventType = eventType;
    }

    /** A script's listener, e.g. AppliedForbiddenEvents.ritualStart(event => event.cancel()). */
    @SuppressWarnings("unchecked")
    public <E extends KubeEvent> void listen(Consumer<E> listener) { listeners.add((Consumer<KubeEvent>) listener); }

    /** What a script reload does: drops every listener. */
    public void clearListeners() { listeners.clear(); }

    public EventResult post(KubeEvent event) {
        try {
            for (Consumer<KubeEvent> listener : listeners) listener.accept(event);
            return EventResult.PASS;
        } catch (EventExit exit) {
            return exit.result;
        }
    }
}
