/*
 * Runs data generation into a fresh temporary directory and checks the JSON written there. It
 * checks the recipe count, one shaped recipe's type, pattern, key and result, and the ingredient
 * count of a shapeless one. It also checks that no output file mentions air, and that each listed
 * block has a loot table naming that block.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** A data run writes the recipes and block loot tables the providers define. */
class DataGenTest {

    @Test
    void dataRunWritesRecipesAndLootTables() throws Exception {
        Path out = Files.createTempDirectory("applied_forbidden-data");
        ModLoader.runData(TestGame.GAME_DIR, out);
        Path recipes = out.resolve("data/applied_forbidden/recipe");
        try (Stream<Path> files = Files.list(recipes)) {
            // Exactly 11 files must be in the recipe folder, so adding or removing a recipe
            // changes this number.
            assertEquals(11, files.count());
        }
        JsonObject shaped = read(recipes.resolve("automated_forge_tier_2.json"));
        assertEquals("minecraft:crafting_shaped", shaped.get("type").getAsString());
        // The pattern is compared as compact JSON text, so row order and characters must match
        // exactly.
        assertEquals("[\"DDD\",\"DFD\",\"DID\"]", shaped.get("pattern").toString());
        assertEquals("forbidden_arcanus:dark_matter", shaped.getAsJsonObject("key").getAsJsonObject("D").get("item").getAsString());
        assertEquals("applied_forbidden:automated_forge_tier_2", shaped.getAsJsonObject("result").get("id").getAsString());
        JsonObject shapeless = read(recipes.resolve("forge_controller_shapeless.json"));
        assertEquals(3, shapeless.getAsJsonArray("ingredients").size());
        try (Stream<Path> files = Files.walk(out)) {
            // Every generated file is scanned, not only recipes; one "minecraft:air" anywhere
            // fails the test with that file's path as the message.
            for (Path file : files.filter(Files::isRegularFile).toList()) assertFalse(Files.readString(file).contains("minecraft:air"), file.toString());
        }
        for (String block : List.of("automated_pedestal", "automated_forge", "forge_controller", "debug_fill")) {
            JsonObject table = read(out.resolve("data/applied_forbidden/loot_table/blocks/" + block + ".json"));
            // This is a substring check on the table's compact JSON, so it only proves the block's
            // own id appears as a name somewhere in the table.
            assertTrue(table.toString().contains("\"name\":\"applied_forbidden:" + block + "\""), block);
        }
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
