// Stand-in for Minecraft's TagKey: a tag's members are read from every data/<ns>/tags/block/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Ids of the tag's members, read from the tag files. */
    public Set<ResourceLocation> members() {
        Set<ResourceLocation> out = new HashSet<>();
        String path = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(path))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Entries must be plain id strings, so '#' tag references, object entries and
                    // the replace flag, which Minecraft handles, are not supported.
                    new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("values").forEach(v -> out.add(ResourceLocation.parse(v.getAsString())));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read tag " + location, e);
        }
        return out;
    }
}
