/*
 * Checks what loading the mod leaves behind: the registry entries, the creative tab and the COMMON
 * config file. The config test edits the written TOML file, reloads it the way the loader does,
 * and restores the file in a finally block so other tests see the defaults again.
 */
package org.velrovan.applied_forbidden;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.Test;

/** Mod start and the COMMON config, as the loader runs them. */
class ModStartTest {

    /**
     * Builds an id in the mod's own namespace.
     */
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(Applied_forbidden.MODID, path); }

    @Test
    void constructorFillsEveryRegistryAndTheTab() {
        // BOOT_LOG is passed as the failure message, so a failed check prints the whole boot log.
        assertTrue(TestGame.BOOT_LOG.contains("applied_forbidden initialized"), TestGame.BOOT_LOG);
        for (String block : List.of("automated_pedestal", "automated_forge", "automated_forge_tier_2", "automated_forge_tier_3",
                "automated_forge_tier_4", "automated_forge_tier_5", "forge_controller", "debug_fill")) {
            // Each of the eight blocks must also have an item under the same id.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(block)), block);
        }
        for (String item : List.of("forge_catalyst_placeholder", "forge_info", "ritual_placer")) assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("automated_pedestal")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("automated_forge")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("automated_forge")));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("applied_forbidden"));
        // The second argument of ItemDisplayParameters is the permissions flag; without it the tab
        // shows 8 entries.
        assertEquals(8, tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, false, RegistryAccess.EMPTY)).size());
        List<ItemStack> all = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, true, RegistryAccess.EMPTY));
        // With permissions three more entries appear, 11 in all, and the last one, at index 10, is
        // Forge Info.
        assertEquals(11, all.size());
        assertEquals(ModRegistry.FORGE_INFO_ITEM.get(), all.get(10).getItem());
        assertEquals("Applied Forbidden", tab.getDisplayName().getString());
    }

    @Test
    void configFileIsWrittenThenReadWithOutOfRangeFallback() throws Exception {
        var file = TestGame.GAME_DIR.resolve("config/applied_forbidden-common.toml");
        String written = Files.readString(file);
        // On first start the file is written with the default scan_interval of 80 and its comment.
        assertTrue(written.contains("scan_interval = 80") && written.contains("# Interval in ticks between pedestal inventory scans."));
        ModConfig config = ModList.get().getContainer(Applied_forbidden.MODID).getConfigs().get(0);
        try {
            // The channel_usage pattern includes the leading tab and the start of the next comment
            // line, so only the channel_usage entry directly above the interval comment changes,
            // to 99.
            Files.writeString(file, written.replace("scan_interval = 80", "scan_interval = 40").replace("\tchannel_usage = 1\n\t# Interval", "\tchannel_usage = 99\n\t# Interval"));
            reload(config);
            assertEquals(40, Config.pedestalScanInterval);
            // 99 is out of range, so channelUsage falls back to 1 while the valid 40 is taken.
            assertEquals(1, Config.channelUsage);
        } finally {
            Files.writeString(file, written);
            reload(config);
        }
        // After the file is restored and reloaded, the interval is back to the default 80.
        assertEquals(80, Config.pedestalScanInterval);
    }

    /**
     * load re-reads the TOML from the config folder; posting the Loading event on the mod's bus is
     * what updates the Config fields, as the assertions after each reload show.
     */
    private static void reload(ModConfig config) {
        config.load(TestGame.GAME_DIR.resolve("config"));
        ModList.get().getContainer(Applied_forbidden.MODID).getEventBus().post(new ModConfigEvent.Loading(config));
    }
}
