// Stand-in for NeoForge's RegisterEvent: fired once per registry on every mod bus.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public <T> T register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
        // Gives back what the registry's register returns, or null for another registry;
        // NeoForge's register returns nothing.
        return key.equals(registryKey) ? BuiltInRegistries.byKey(key).register(id, value.get()) : null;
    }
}
