// Stand-in for NeoForge's net.neoforged.fml.event.config.ModConfigEvent.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;

// Not abstract, so a listener may take the base type and hear its subtypes.
public class ModConfigEvent extends Event implements net.neoforged.fml.event.IModBusEvent {
    protected ModConfigEvent(ModConfig config) {}

    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) { super(config); }
    }
}
