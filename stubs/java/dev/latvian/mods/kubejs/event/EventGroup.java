// Stand-in for KubeJS's EventGroup: a named set of event handlers (scripts write Group.handler(...)).
package dev.latvian.mods.kubejs.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class EventGroup {
    private final String name;
    private final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    private EventGroup(String name) { this.name = name; }

    public static EventGroup of(String name) { return new EventGroup(name); }

    public String name() { return name; }
    public Map<String, EventHandler> getHandlers() { return handlers; }

    /** A handler for server scripts. */
    public EventHandler server(String name, Supplier<Class<? extends KubeEvent>> eventType) {
        EventHandler handler = new EventHandler(name, eventType);
        handlers.put(name, handler);
        return handler;
    }
}
