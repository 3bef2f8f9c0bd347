// Stand-in for AE2's IManagedGridNode: a host's handle that configures, creates and destroys its grid node.
package appeng.api.networking;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public interface IManagedGridNode {
    IManagedGridNode setFlags(GridFlags... flags);
    IManagedGridNode setExposedOnSides(Set<Direction> sides);
    IManagedGridNode setInWorldNode(boolean inWorld);
    IManagedGridNode setIdlePowerUsage(double usagePerTick);
    IManagedGridNode setTagName(String name);
    <T> IManagedGridNode addService(Class<T> serviceClass, T service);

    /** Makes the node and joins it to the grids of the in-world neighbours on its exposed sides. */
    void create(Level level, BlockPos pos);
    /** Removes the node; its grid splits into the groups that stay connected. */
    void destroy();
    IGridNode getNode();
    /** True while the node exists and its grid is powered. */
    boolean isActive();
    void loadFromNBT(CompoundTag tag);
    void saveToNBT(CompoundTag tag);
}
