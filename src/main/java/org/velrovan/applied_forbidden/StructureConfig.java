/*
 * Lazily loads a list of structure blueprints from structures.json in the game's config folder. If
 * that file is missing, a bundled default is first copied there from the classpath. getStructures
 * runs load only while the loaded flag is false, and invalidateCache clears the flag so the next
 * call reads the file again. Any failure is logged and leaves an empty list rather than throwing
 * to the caller.
 */
package org.velrovan.applied_forbidden;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class StructureConfig {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Replaced as a whole by each load rather than modified in place; empty until a load succeeds.
     */
    private static List<StructureBlueprint> structures = Collections.emptyList();
    private static boolean loaded = false;

    private StructureConfig() {
    }

    public static List<StructureBlueprint> getStructures() {
        if (!loaded) {
            load();
        }
        return structures;
    }

    /**
     * Reads nothing itself; the next getStructures call reloads the file and replaces the list.
     */
    public static void invalidateCache() {
        loaded = false;
    }

    private static void load() {
        // Set before any work, so the early returns and the catch paths also count as loaded; a
        // broken file is read once per invalidation, not on every getStructures call.
        loaded = true;

        Path configDir = FMLPaths.GAMEDIR.get().resolve("config").resolve("applied_forbidden");
        Path configFile = configDir.resolve("structures.json");

        // An existing file is never overwritten, even if it is empty or malformed.
        if (!Files.exists(configFile)) {
            // Copy bundled default from classpath
            try (InputStream in = StructureConfig.class.getClassLoader()
                    .getResourceAsStream("config/applied_forbidden/structures.json")) {
                if (in != null) {
                    Files.createDirectories(configDir);
                    Files.copy(in, configFile, StandardCopyOption.REPLACE_EXISTING);
                    LOGGER.info("Copied default structures.json to {}", configFile);
                } else {
                    LOGGER.warn("Bundled structures.json not found, using empty list");
                    structures = Collections.emptyList();
                    return;
                }
            } catch (Exception e) {
                LOGGER.error("Failed to copy default structures.json", e);
                structures = Collections.emptyList();
                return;
            }
        }

        try {
            String json = Files.readString(configFile);
            // Gson yields null for an empty or whitespace-only file, which is treated as no
            // structures.
            JsonArray array = GSON.fromJson(json, JsonArray.class);
            if (array == null) {
                structures = Collections.emptyList();
                return;
            }

            List<StructureBlueprint> result = new ArrayList<>();
            // Shared immutable default for every entry that has no trigger array.
            List<String> defaultTrigger = List.of("forbidden_arcanus:gilded_chiseled_polished_darkstone");

            // A missing required field or a value of the wrong shape in any one entry throws, and
            // the catch below then discards the whole file, not just that entry.
            for (JsonElement elem : array) {
                JsonObject obj = elem.getAsJsonObject();

                String name = obj.get("name").getAsString();
                int[] start = jsonArrayToInt(obj.get("offsetStart").getAsJsonArray());
                int[] end = jsonArrayToInt(obj.get("offsetEnd").getAsJsonArray());

                List<String> palette = new ArrayList<>();
                for (JsonElement p : obj.getAsJsonArray("palette")) {
                    palette.add(p.getAsString());
                }

                JsonArray blocksArray = obj.getAsJsonArray("blocks");
                int[] blocks = new int[blocksArray.size()];
                for (int i = 0; i < blocksArray.size(); i++) {
                    blocks[i] = blocksArray.get(i).getAsInt();
                }

                // A trigger that is present but not an array silently falls back to the default;
                // an empty array gives an empty trigger list.
                List<String> trigger = defaultTrigger;
                if (obj.has("trigger") && obj.get("trigger").isJsonArray()) {
                    trigger = new ArrayList<>();
                    for (JsonElement t : obj.getAsJsonArray("trigger")) {
                        trigger.add(t.getAsString());
                    }
                }

                // Stays null when anchor is absent or not an array, so StructureBlueprint receives
                // null in that case.
                int[] anchor = null;
                if (obj.has("anchor") && obj.get("anchor").isJsonArray()) {
                    anchor = jsonArrayToInt(obj.getAsJsonArray("anchor"));
                }

                result.add(new StructureBlueprint(name, start, end, palette, blocks, trigger, anchor));
            }

            structures = result;
            LOGGER.info("Loaded {} structure(s) from {}", structures.size(), configFile);
        } catch (Exception e) {
            LOGGER.error("Failed to load structures.json", e);
            structures = Collections.emptyList();
        }
    }

    /**
     * Reads only elements 0 to 2: [1, 2, 3, 4] gives {1, 2, 3}, and a shorter array throws, which
     * load's catch handles.
     */
    private static int[] jsonArrayToInt(JsonArray arr) {
        return new int[]{
                arr.get(0).getAsInt(),
                arr.get(1).getAsInt(),
                arr.get(2).getAsInt()
        };
    }
}
