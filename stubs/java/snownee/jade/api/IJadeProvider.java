// Stand-in for Jade's IJadeProvider: the id shared by a provider's halves.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
