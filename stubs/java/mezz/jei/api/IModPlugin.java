// Stand-in for JEI's IModPlugin: a plugin's id and its catalyst registration.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeCatalystRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {}
}
