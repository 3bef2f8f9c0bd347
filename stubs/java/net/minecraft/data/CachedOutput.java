// Stand-in for Minecraft's CachedOutput: writes generated files as pretty JSON.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CachedOutput {
    /**
     * Always rewrites the file; Minecraft skips files whose hash is unchanged.
     */
    public void writeJson(Path path, JsonElement json) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + path, e);
        }
    }
}
