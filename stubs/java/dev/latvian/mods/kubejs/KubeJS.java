// Stand-in for KubeJS's mod class: at common setup loads the plugins named in every kubejs.plugins.txt on the
// classpath and keeps the event groups and bindings they register, for scripts (and tests acting as scripts).
package dev.latvian.mods.kubejs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("kubejs")
public class KubeJS {
    private static final Map<String, EventGroup> GROUPS = new HashMap<>();
    private static final Map<String, Object> BINDINGS = new HashMap<>();

    public KubeJS(IEventBus modBus, ModContainer container) {
        modBus.addListener(FMLCommonSetupEvent.class, e -> loadPlugins());
    }

    private static void loadPlugins() {
        try {
            for (URL url : Collections.list(KubeJS.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    for (String line : in.lines().map(String::trim).toList()) {
                        if (line.isEmpty() || line.startsWith("#")) continue;
                        KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(line).getDeclaredConstructor().newInstance();
                        plugin.registerEvents(group -> GROUPS.put(group.name(), group));
                        plugin.registerBindings(BINDINGS::put);
                        plugin.init();
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load KubeJS plugins", e);
        }
    }

    /** A registered event group by name, e.g. "AppliedForbiddenEvents", or null. */
    public static EventGroup group(String name) { return GROUPS.get(name); }

    /** A global binding by name, e.g. "AppliedForbiddenAPI", or null. */
    public static Object binding(String name) { return BINDINGS.get(name); }
}
