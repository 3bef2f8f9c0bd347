// Stand-in for Minecraft's Language: the en_us.json files of every loaded mod, merged.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.ModList;

public final class Language {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private Language() {}

    public static synchronized String getOrDefault(String key) {
        Set<String> namespaces = new HashSet<>(ModList.get().getModIds());
        namespaces.add("applied_forbidden");
        for (String ns : namespaces) {
            if (LOADED.add(ns)) load(ns);
        }
        return TABLE.getOrDefault(key, key);
    }

    private static void load(String namespace) {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    new Gson().fromJson(reader, JsonObject.class).entrySet().forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            // A file that cannot be read throws here, unlike Minecraft, which logs the failure and
            // keeps loading.
            throw new IllegalStateException("Cannot read the language of " + namespace, e);
        }
    }
}
