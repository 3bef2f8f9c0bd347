// Stand-in for AE2's CreativeEnergyCellBlock: the energy source that powers the grid it is part of.
package appeng.block.networking;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.networking.CreativeEnergyCellBlockEntity;
import appeng.core.AppEng;

public class CreativeEnergyCellBlock extends AEBaseEntityBlock<CreativeEnergyCellBlockEntity> {
    public CreativeEnergyCellBlock(Properties properties) { super(properties, AppEng.CREATIVE_ENERGY_CELL_BE); }
}
