// Stand-in for AE2's CreativeEnergyCellBlockEntity: powers its grid and tops up the grid's public power storages every tick.
package appeng.blockentity.networking;

import appeng.api.config.Actionable;
import appeng.api.networking.IGridNode;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.blockentity.grid.AENetworkBlockEntity;
import appeng.core.AppEng;
import appeng.me.Grid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeEnergyCellBlockEntity extends AENetworkBlockEntity {
    public CreativeEnergyCellBlockEntity(BlockPos pos, BlockState state) { super(AppEng.CREATIVE_ENERGY_CELL_BE.get(), pos, state); }

    @Override public void serverTick() {
        super.serverTick();
        IGridNode node = getGridNode(null);
        if (node == null || !(node.getGrid() instanceof Grid grid)) return;
        // This stub tops up its grid's public storages every tick, whereas AE2's creative cell is
        // itself an unlimited power storage.
        for (IAEPowerStorage storage : grid.services(IAEPowerStorage.class)) {
            if (!storage.isAEPublicPowerStorage() || !storage.getPowerFlow().isAllowInsertion()) continue;
            double missing = storage.getAEMaxPower() - storage.getAECurrentPower();
            if (missing > 0) storage.injectAEPower(missing, Actionable.MODULATE);
        }
    }
}
