// Stand-in for the game's launcher and FML's mod loading: finds the @Mod and @EventBusSubscriber classes in the
// scanned code, builds each mod with its own bus, fires the registry, config, capability, setup and client events,
// and starts a server with one level. A data run fires GatherDataEvent instead of starting the server.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static MinecraftServer server;

    private ModLoader() {}

    /** Loads every mod once per process; later calls return the same server. */
    public static synchronized MinecraftServer boot(Path gameDir, Dist dist) {
        if (server != null) return server;
        FMLPaths.GAMEDIR.set(gameDir.toAbsolutePath());
        Items.AIR.getClass();
        BlockEntityType.CHEST.getClass();
        List<Class<?>> classes = scan();
        ModList.get().setScanned(classes);
        List<Class<?>> modClasses = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        for (Class<?> c : modClasses) ModList.get().add(new ModContainer(c.getAnnotation(Mod.class).value()));
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            // A MOD-bus subscriber is looked up by its modid exactly as written; FML fills an
            // empty modid from the mod that owns the class.
            IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? ModList.get().getContainer(sub.modid()).getEventBus() : NeoForge.EVENT_BUS;
            bus.register(c);
        }
        for (Class<?> c : modClasses) construct(c, ModList.get().getContainer(c.getAnnotation(Mod.class).value()));
        BuiltInRegistries.ALL.forEach(registry -> postToMods(new RegisterEvent(registry.key())));
        for (ModContainer container : ModList.get().getContainers()) {
            for (ModConfig config : container.getConfigs()) {
                // Every type, SERVER included, is read from the game's config folder at boot here;
                // NeoForge reads SERVER configs per world when the server starts.
                config.load(FMLPaths.GAMEDIR.get().resolve("config"));
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        new RegisterCapabilitiesEvent().registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (ChestBlockEntity be, net.minecraft.core.Direction side) -> be.items);
        postToMods(new RegisterCapabilitiesEvent());
        // Posted to each mod's bus in turn on this thread; FML runs common setup for different
        // mods in parallel.
        postToMods(new FMLCommonSetupEvent());
        server = new MinecraftServer();
        if (dist == Dist.CLIENT) {
            Minecraft client = new Minecraft();
            postToMods(new RegisterColorHandlersEvent.Block(client.getBlockColors()));
            postToMods(new RegisterColorHandlersEvent.Item(client.getItemColors()));
            postToMods(new EntityRenderersEvent.RegisterRenderers());
            postToMods(new RegisterMenuScreensEvent());
            client.level = server.overworld();
            client.player = new LocalPlayer(client.level);
        }
        server.reloadResources();
        return server;
    }

    /** A data run: loads the mods, then lets them add their providers and runs them into outputDir. */
    public static void runData(Path gameDir, Path outputDir) {
        // A data run here also builds the server and client first; NeoForge's data run does not
        // start a game server.
        boot(gameDir, Dist.CLIENT);
        DataGenerator generator = new DataGenerator(outputDir);
        postToMods(new GatherDataEvent(generator));
        generator.run();
    }

    private static void postToMods(Event event) {
        ModList.get().getContainers().forEach(c -> c.getEventBus().post(event));
    }

    private static void construct(Class<?> modClass, ModContainer container) {
        try {
            // Takes the first public constructor and passes the container for each parameter not
            // typed IEventBus; FML also accepts a Dist parameter and rejects a class with more
            // than one public constructor.
            for (Constructor<?> ctor : modClass.getConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) args[i] = params[i] == IEventBus.class ? container.getEventBus() : container;
                ctor.newInstance(args);
                return;
            }
            throw new IllegalStateException("No public constructor in " + modClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e);
        }
    }

    /** Every top-level and nested class in the code root this loader was loaded from. */
    private static List<Class<?>> scan() {
        try {
            Path root = Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Class<?>> out = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                    out.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
                }
            }
            return out;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the mod classes", e);
        }
    }
}
