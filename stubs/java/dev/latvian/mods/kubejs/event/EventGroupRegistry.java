// Stand-in for KubeJS's EventGroupRegistry: makes an event group visible to scripts.
package dev.latvian.mods.kubejs.event;

public interface EventGroupRegistry {
    void register(EventGroup group);
}
