// Stand-in for AE2's AECapabilities: the block capability through which in-world grid node hosts are found.
package appeng.api;

import appeng.api.networking.IInWorldGridNodeHost;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class AECapabilities {
    public static final BlockCapability<IInWorldGridNodeHost, Void> IN_WORLD_GRID_NODE_HOST =
            BlockCapability.createVoid(ResourceLocation.fromNamespaceAndPath("ae2", "inworld_gridnode_host"), IInWorldGridNodeHost.class);

    private AECapabilities() {}
}
