// Stand-in for Jade's mod class: loads the @WailaPlugin classes at common setup and builds a block's tooltip as Jade
// shows it (server data from the providers of the block entity's class, then the components of the block's class).
package snownee.jade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@Mod("jade")
public class Jade {
    private static final List<IWailaPlugin> PLUGINS = new ArrayList<>();
    private static final List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> DATA_PROVIDERS = new ArrayList<>();
    private static final List<Map.Entry<Class<?>, IBlockComponentProvider>> COMPONENTS = new ArrayList<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};
    private static boolean loaded, clientRegistered;

    public Jade(IEventBus modBus, ModContainer container) {
        modBus.addListener(FMLCommonSetupEvent.class, e -> loadPlugins());
    }

    private static void loadPlugins() {
        for (Class<?> c : ModList.get().getAnnotated(WailaPlugin.class)) {
            try {
                IWailaPlugin plugin = (IWailaPlugin) c.getDeclaredConstructor().newInstance();
                plugin.register((provider, beClass) -> DATA_PROVIDERS.add(Map.entry(beClass, provider)));
                PLUGINS.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load Jade plugin " + c.getName(), e);
            }
        }
        loaded = true;
        registerClient();
    }

    /** Client registration runs once a client exists (the loader creates it after common setup). */
    private static void registerClient() {
        if (!loaded || clientRegistered || Minecraft.getInstance() == null) return;
        clientRegistered = true;
        for (IWailaPlugin plugin : PLUGINS) plugin.registerClient((provider, blockClass) -> COMPONENTS.add(Map.entry(blockClass, provider)));
    }

    /** The data the server sends for the block at pos: every provider registered for its block entity's class. */
    public static CompoundTag serverData(Level level, BlockPos pos) {
        CompoundTag data = new CompoundTag();
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return data;
        BlockAccessor accessor = new BlockAccessor(level.getBlockState(pos), be, data);
        for (var e : DATA_PROVIDERS) if (e.getKey().isInstance(be)) e.getValue().appendServerData(data, accessor);
        return data;
    }

    /** The client tooltip lines for the block at pos (empty without a client). */
    public static List<Component> tooltip(Level level, BlockPos pos) {
        registerClient();
        List<Component> lines = new ArrayList<>();
        BlockState state = level.getBlockState(pos);
        BlockAccessor accessor = new BlockAccessor(state, level.getBlockEntity(pos), serverData(level, pos));
        for (var e : COMPONENTS) if (e.getKey().isInstance(state.getBlock())) e.getValue().appendTooltip(lines::add, accessor, CONFIG);
        return lines;
    }
}
