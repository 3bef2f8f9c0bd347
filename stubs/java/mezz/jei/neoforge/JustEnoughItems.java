// Stand-in for JEI's NeoForge mod class: on the client, after common setup, runs the @JeiPlugin classes'
// catalyst registration and keeps the catalysts per recipe type.
package mezz.jei.neoforge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("jei")
public class JustEnoughItems {
    private static final Map<RecipeType<?>, List<ItemStack>> CATALYSTS = new HashMap<>();
    private static boolean setUp, started;

    public JustEnoughItems(IEventBus modBus, ModContainer container) {
        modBus.addListener(FMLCommonSetupEvent.class, e -> { setUp = true; start(); });
    }

    /** Runs the plugins once a client exists (the loader creates it after common setup). */
    private static void start() {
        if (!setUp || started || Minecraft.getInstance() == null) return;
        started = true;
        for (Class<?> c : ModList.get().getAnnotated(JeiPlugin.class)) {
            try {
                IModPlugin plugin = (IModPlugin) c.getDeclaredConstructor().newInstance();
                plugin.registerRecipeCatalysts((stack, types) -> {
                    for (RecipeType<?> type : types) CATALYSTS.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load JEI plugin " + c.getName(), e);
            }
        }
    }

    /** The catalysts JEI lists for a recipe type (empty without a client). */
    public static List<ItemStack> getCatalysts(RecipeType<?> type) {
        start();
        return CATALYSTS.getOrDefault(type, List.of());
    }
}
