/*
 * Declares the mod's COMMON config schema and mirrors its values into public static fields for the
 * rest of the code to read. A static initializer drives one shared builder through nested push and
 * pop sections, defining each value with its default and, where given, an allowed range or
 * validator, then builds SPEC, which the mod class registers. When a ModConfigEvent arrives,
 * onLoad copies every spec value into the matching field. Until then those fields hold Java
 * defaults: false, 0 or null.
 */
package org.velrovan.applied_forbidden;

import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = Applied_forbidden.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * One builder is shared by every definition below, so the order of push, define and pop calls
     * fixes each value's section path; a define placed after the wrong pop lands in another
     * section.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // ==================== 自动化基座 ====================

    private static final ModConfigSpec.IntValue CHANNEL_USAGE;
    /**
     * Each handle is assigned exactly once in the static block below, and onLoad reads them
     * through get().
     */
    private static final ModConfigSpec.IntValue PEDESTAL_SCAN_INTERVAL;
    private static final ModConfigSpec.BooleanValue PEDESTAL_ENABLED;

    // ==================== 自动化熔炉 ====================

    private static final ModConfigSpec.IntValue FORGE_CHANNEL_USAGE;
    private static final ModConfigSpec.BooleanValue AUTO_TRIGGER_ENABLED;
    private static final ModConfigSpec.BooleanValue MANUAL_TRIGGER_RETAINED;
    private static final ModConfigSpec.BooleanValue MAX_LEVEL_EXTRA;
    private static final ModConfigSpec.BooleanValue FORGE_ENABLED;
    private static final ModConfigSpec.IntValue CRAFTING_QUEUE_MAX;

    // ==================== 资源来源 ====================

    private static final ModConfigSpec.EnumValue<ResourceSource> RESOURCE_SOURCE;

    // ==================== 调试 ====================

    private static final ModConfigSpec.BooleanValue DEV_BLOCK_ENABLED;

    // ==================== 数据保存 ====================

    private static final ModConfigSpec.BooleanValue PRESERVE_FORGE_DATA;

    // ==================== 仪式缩短 ====================

    private static final ModConfigSpec.BooleanValue TIME_REDUCTION_ENABLED;
    private static final ModConfigSpec.ConfigValue<List<? extends Double>> TIME_REDUCTION_MULTIPLIERS;

    // ==================== 消耗减免 ====================

    private static final ModConfigSpec.BooleanValue CONSUMPTION_REDUCTION_ENABLED;
    private static final ModConfigSpec.DoubleValue CONSUMPTION_REDUCTION_RATE;
    private static final ModConfigSpec.IntValue CONSUMPTION_REDUCTION_APPLY_FROM_LEVEL;

    // ==================== 仪式返还（Tier 5）====================

    private static final ModConfigSpec.BooleanValue REGENERATION_ENABLED;
    private static final ModConfigSpec.DoubleValue RITUAL_RETURN_RATE;
    private static final ModConfigSpec.IntValue MAX_CACHE_PER_RESOURCE;

    /**
     * Package-private and assigned last in the static block, after every section has been popped.
     */
    static final ModConfigSpec SPEC;

    static {
        // --- Automated Pedestal ---
        BUILDER.comment(" Automated Pedestal settings")
               .push("pedestal");

        // The key becomes pedestal.enabled; the same short key is reused under forge,
        // time_reduction, consumption_reduction and regeneration, kept apart only by the pushed
        // section.
        PEDESTAL_ENABLED = BUILDER
                .comment(" Whether the Automated Pedestal integrates with the AE2 network.",
                         " When false, the pedestal functions as a normal FA pedestal.",
                         " Default: true.")
                .define("enabled", true);

        // defineInRange bounds the value to 1–8, so onLoad never reads a channel count outside
        // that range.
        CHANNEL_USAGE = BUILDER
                .comment(" Number of AE2 channels consumed by each Automated Pedestal.",
                         " Range: 1 — 8.  Default: 1.")
                .defineInRange("channel_usage", 1, 1, 8);

        // At least 20 ticks once loaded, so the scan interval never reaches zero or a negative
        // count.
        PEDESTAL_SCAN_INTERVAL = BUILDER
                .comment(" Interval in ticks between pedestal inventory scans.",
                         " Lower values = more responsive but higher CPU usage.",
                         " 20 ticks = 1 second.  Range: 20 — 200.  Default: 80 (4s).")
                .defineInRange("scan_interval", 80, 20, 200);
        // Closing pedestal here is needed before pushing forge; without it the forge keys would
        // nest under pedestal.
        BUILDER.pop();

        // --- Automated Forge ---
        BUILDER.comment(" Automated Forge settings")
               .push("forge");

        FORGE_ENABLED = BUILDER
                .comment(" Whether the Automated Forge integrates with the AE2 network.",
                         " When false, the forge functions as a normal FA forge.",
                         " Default: true.")
                .define("enabled", true);

        // Same key as the pedestal's channel_usage but a separate value, stored under the forge
        // section.
        FORGE_CHANNEL_USAGE = BUILDER
                .comment(" Number of AE2 channels consumed by the Automated Forge.",
                         " Range: 1 — 8.  Default: 1.")
                .defineInRange("channel_usage", 1, 1, 8);

        AUTO_TRIGGER_ENABLED = BUILDER
                .comment(" Whether the Automated Forge automatically triggers rituals",
                         " when the required materials are available (level 3+).",
                         " Default: true.")
                .define("auto_trigger_enabled", true);

        MAX_LEVEL_EXTRA = BUILDER
                .comment(" Whether the max-level forge (tier 5) unlocks full AE2",
                         " crafting-processor functionality (pushPattern, job queue).",
                         " Default: true.")
                .define("max_level_extra", true);

        MANUAL_TRIGGER_RETAINED = BUILDER
                .comment(" Whether the original hammer-trigger mechanic is retained",
                         " alongside any automated trigger.  When false, the hammer",
                         " interaction is disabled while AE2 automation is active.",
                         " Default: true.")
                .define("manual_trigger_retained", true);

        // Bounded to 1–64, so a loaded value is never zero or negative.
        CRAFTING_QUEUE_MAX = BUILDER
                .comment(" Maximum number of AE2 crafting jobs the forge will queue.",
                         " Range: 1 — 64.  Default: 8.")
                .defineInRange("crafting_queue_max", 8, 1, 64);
        BUILDER.pop();

        // --- Resource Source ---
        BUILDER.comment(" Resource source settings")
               .push("resources");

        // defineEnum stores the constant's name, so only AE2, CONTAINER or BOTH are valid text for
        // this entry; BOTH is the default the builder records.
        RESOURCE_SOURCE = BUILDER
                .comment(" Where the Automated Forge pulls materials from:",
                         "   AE2       — Applied Energistics 2 ME network only.",
                         "   CONTAINER — Adjacent inventories (chests, barrels, etc.).",
                         "   BOTH      — Either source (AE2 preferred).",
                         " Default: BOTH.")
                .defineEnum("resource_source", ResourceSource.BOTH);
        BUILDER.pop();

        // --- Debug ---
        BUILDER.comment(" Debug / development settings")
               .push("debug");

        DEV_BLOCK_ENABLED = BUILDER
                .comment(" Enable the Debug Fill Block (attaches to forge, fills",
                         " all essence bars on right-click).  Default: false.")
                .define("dev_block_enabled", false);
        BUILDER.pop();

        // --- Data Persistence ---
        BUILDER.comment(" Data persistence settings")
               .push("persistence");

        PRESERVE_FORGE_DATA = BUILDER
                .comment(" Whether the Automated Forge preserves its essence data (aureal,",
                         " blood, souls, experience) when broken and re-placed.",
                         " When false, the forge resets to default values.",
                         " Default: true.")
                .define("preserve_forge_data", true);
        BUILDER.pop();

        // --- Time Reduction ---
        BUILDER.comment(" Ritual time reduction settings")
               .push("time_reduction");

        TIME_REDUCTION_ENABLED = BUILDER
                .comment(" Whether the forge speeds up ritual completion based on level.",
                         " Default: true.")
                .define("enabled", true);

        // The predicate checks each entry on its own: it must be a Double from 0.0 to 1.0
        // inclusive. The default holds five entries, one per forge level from 1 to 5 in order, so
        // level 3 maps to the third value, 0.85.
        TIME_REDUCTION_MULTIPLIERS = BUILDER
                .comment(" Multipliers for each forge level [1..5].",
                         " The ritual duration is multiplied by this value.",
                         " Lower = faster.  Values: 0 = instant, 1 = normal.",
                         " Default: [1.0, 0.95, 0.85, 0.70, 0.50]")
                .defineList("multipliers",
                        List.of(1.0, 0.95, 0.85, 0.70, 0.50),
                        entry -> entry instanceof Double d && d >= 0.0 && d <= 1.0);
        BUILDER.pop();

        // --- Consumption Reduction ---
        BUILDER.comment(" Essence consumption reduction settings")
               .push("consumption_reduction");

        CONSUMPTION_REDUCTION_ENABLED = BUILDER
                .comment(" Whether high-level forges consume fewer essences.",
                         " Default: true.")
                .define("enabled", true);

        // Both ends are inclusive: 0.0 and 1.0 pass the range check.
        CONSUMPTION_REDUCTION_RATE = BUILDER
                .comment(" Reduction rate applied (e.g. 0.25 = 25% reduction).",
                         " Range: 0.0 — 1.0.  Default: 0.25.")
                .defineInRange("rate", 0.25, 0.0, 1.0);

        // Bounded to 1–5, the same span of forge levels the multiplier list covers.
        CONSUMPTION_REDUCTION_APPLY_FROM_LEVEL = BUILDER
                .comment(" Minimum forge level for consumption reduction.",
                         " Default: 4.")
                .defineInRange("apply_from_level", 4, 1, 5);
        BUILDER.pop();

        // --- Ritual Return (Tier 5) ---
        BUILDER.comment(" Ritual return settings (Tier 5)")
               .push("regeneration");

        REGENERATION_ENABLED = BUILDER
                .comment(" Whether ritual return is enabled for Tier 5 forges.",
                         " Default: true.")
                .define("enabled", true);

        RITUAL_RETURN_RATE = BUILDER
                .comment(" Portion of consumed essences returned after each ritual.",
                         " Applied after Tier 4 consumption reduction (on actual cost).",
                         " Range: 0.0 — 1.0.  Default: 0.1 (10%).")
                .defineInRange("ritual_return_rate", 0.10, 0.0, 1.0);

        // Bounds and default are all ints, so defineInRange returns an IntValue here.
        MAX_CACHE_PER_RESOURCE = BUILDER
                .comment(" Maximum cached units per resource type.",
                         " Range: 100 — 50000.  Default: 5000.")
                .defineInRange("max_cache_per_resource", 5000, 100, 50000);
        BUILDER.pop();

        // --- Integration ---
        BUILDER.comment(" External integration settings")
               .push("integration");
        // third_party nests inside integration and defines no values of its own.
        BUILDER.comment(" Integration options for Jade / WTHIT, JEI / EMI,",
                        " and other third-party mods are defined here.")
               .push("third_party");
        BUILDER.pop();
        // The two pops close third_party and then integration, returning the builder to the root
        // so build() sees balanced sections.
        BUILDER.pop();

        // Built once when the class initializes; the mod constructor passes it to registerConfig
        // as the COMMON config.
        SPEC = BUILDER.build();
    }

    /**
     * Subscribed on the mod bus through the class annotation; any ModConfigEvent for this mod
     * re-reads every value, with no check of which config or phase fired.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Copying into plain fields lets callers read a field instead of querying the config value
        // each time.
        pedestalEnabled = PEDESTAL_ENABLED.get();
        channelUsage = CHANNEL_USAGE.get();
        pedestalScanInterval = PEDESTAL_SCAN_INTERVAL.get();
        forgeEnabled = FORGE_ENABLED.get();
        forgeChannelUsage = FORGE_CHANNEL_USAGE.get();
        autoTriggerEnabled = AUTO_TRIGGER_ENABLED.get();
        maxLevelExtra = MAX_LEVEL_EXTRA.get();
        manualTriggerRetained = MANUAL_TRIGGER_RETAINED.get();
        craftingQueueMax = CRAFTING_QUEUE_MAX.get();
        resourceSource = RESOURCE_SOURCE.get();
        devBlockEnabled = DEV_BLOCK_ENABLED.get();
        preserveForgeData = PRESERVE_FORGE_DATA.get();
        timeReductionEnabled = TIME_REDUCTION_ENABLED.get();
        // Unchecked cast from the wildcard list type; the list predicate admits only Double
        // entries, so elements read back as Double.
        timeReductionMultipliers = (List<Double>) TIME_REDUCTION_MULTIPLIERS.get();
        consumptionReductionEnabled = CONSUMPTION_REDUCTION_ENABLED.get();
        consumptionReductionRate = CONSUMPTION_REDUCTION_RATE.get();
        consumptionReductionApplyFromLevel = CONSUMPTION_REDUCTION_APPLY_FROM_LEVEL.get();
        regenerationEnabled = REGENERATION_ENABLED.get();
        ritualReturnRate = RITUAL_RETURN_RATE.get();
        maxCachePerResource = MAX_CACHE_PER_RESOURCE.get();
    }

    // ===== Resolved values (cached) =====

    public static boolean pedestalEnabled;
    public static int channelUsage;
    public static int pedestalScanInterval;
    public static boolean forgeEnabled;
    public static int forgeChannelUsage;
    public static boolean autoTriggerEnabled;
    public static boolean maxLevelExtra;
    public static boolean manualTriggerRetained;
    public static int craftingQueueMax;
    /**
     * Null until the first config event, unlike the primitive fields, which read as false or 0
     * before then.
     */
    public static ResourceSource resourceSource;
    public static boolean devBlockEnabled;

    // 时间缩短
    public static boolean timeReductionEnabled;
    /**
     * Also null before the first config event; after it, holds the validated list from the spec.
     */
    public static List<Double> timeReductionMultipliers;

    // 消耗减免
    public static boolean consumptionReductionEnabled;
    public static double consumptionReductionRate;
    public static int consumptionReductionApplyFromLevel;

    // 数据保存
    public static boolean preserveForgeData;

    // 返还（Tier 5）
    public static boolean regenerationEnabled;
    public static double ritualReturnRate;
    public static int maxCachePerResource;

    // ===== Resource source enum =====

    public enum ResourceSource {
        /**
         * Config files hold these constants by name, so renaming one changes the text the
         * resource_source entry must contain.
         */
        AE2,
        CONTAINER,
        BOTH
    }
}
