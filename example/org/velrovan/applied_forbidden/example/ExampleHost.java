/*
 * Starts the mod loader in one of two modes chosen by the first argument, then prints what this
 * mod registered. With "data" it runs data generation, takes the game directory from the second
 * argument, and stops. Otherwise it boots a client-side game in the given directory (default
 * "run"). It then reads the mod list, every built-in registry, the mod's creative tab and the
 * loaded config values. Those reads come after the boot, which they depend on.
 */
package org.velrovan.applied_forbidden.example;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.RegistryAccess;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

import org.velrovan.applied_forbidden.Applied_forbidden;
import org.velrovan.applied_forbidden.Config;
import org.velrovan.applied_forbidden.ModRegistry;

/**
 * The host's part and no more: boots the loader with this mod in a game directory and prints what loaded.
 * Arguments: [gameDir] (default "run"), or "data" to run data generation into src/generated/resources.
 */
public final class ExampleHost {

    public static void main(String[] args) {
        // "data" is only recognised as the first argument: "data custom" generates with game
        // directory custom, while "custom" alone boots there.
        if (args.length > 0 && args[0].equals("data")) {
            ModLoader.runData(Path.of(args.length > 1 ? args[1] : "run"), Path.of("src/generated/resources"));
            System.out.println("Data generated into src/generated/resources");
            return;
        }
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        ModLoader.boot(gameDir, Dist.CLIENT);
        System.out.println("Mods: " + ModList.get().getModIds());
        // Each registry's keys are filtered to the mod's namespace, so a registry the mod adds
        // nothing to prints an empty list.
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            System.out.println(registry.key().location().getPath() + ": " + registry.keySet().stream()
                    .filter(id -> id.getNamespace().equals(Applied_forbidden.MODID)).toList());
        }
        CreativeModeTab tab = ModRegistry.APPLIED_FORBIDDEN_TAB.get();
        // The tab contents are built with the vanilla feature set, without operator permissions
        // and with an empty registry access, so the listing shows what the tab yields under
        // exactly those parameters.
        System.out.println("Creative tab " + tab.getDisplayName().getString() + ": "
                + tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, false, RegistryAccess.EMPTY))
                .stream().map(ItemStack::toString).toList());
        // The printed path is only where the common config file is expected; the values are
        // whatever Config holds once the boot has finished.
        System.out.println("Config " + gameDir.resolve("config/applied_forbidden-common.toml") + ": pedestal.scan_interval="
                + Config.pedestalScanInterval + ", pedestal.enabled=" + Config.pedestalEnabled + ", forge.enabled=" + Config.forgeEnabled
                + ", forge.auto_trigger_enabled=" + Config.autoTriggerEnabled + ", debug.dev_block_enabled=" + Config.devBlockEnabled
                + ", time_reduction.multipliers=" + Config.timeReductionMultipliers
                + ", regeneration.max_cache_per_resource=" + Config.maxCachePerResource);
    }
}
