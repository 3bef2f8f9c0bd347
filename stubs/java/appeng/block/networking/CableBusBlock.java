// Stand-in for AE2's CableBusBlock: a cable block (ae2:fluix_glass_cable) joining grids on all six sides.
package appeng.block.networking;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.core.AppEng;

public class CableBusBlock extends AEBaseEntityBlock<CableBusBlockEntity> {
    public CableBusBlock(Properties properties) { super(properties, AppEng.FLUIX_GLASS_CABLE_BE); }
}
