// Stand-in for AE2's CableBusBlockEntity: a plain cable, a grid-node host on all sides with no services.
package appeng.blockentity.networking;

import appeng.blockentity.grid.AENetworkBlockEntity;
import appeng.core.AppEng;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CableBusBlockEntity extends AENetworkBlockEntity {
    public CableBusBlockEntity(BlockPos pos, BlockState state) { super(AppEng.FLUIX_GLASS_CABLE_BE.get(), pos, state); }
}
