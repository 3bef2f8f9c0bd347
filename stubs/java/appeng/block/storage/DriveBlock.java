// Stand-in for AE2's DriveBlock: the block of the stand-in storage (ae2:drive).
package appeng.block.storage;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.AppEng;

public class DriveBlock extends AEBaseEntityBlock<DriveBlockEntity> {
    public DriveBlock(Properties properties) { super(properties, AppEng.DRIVE_BE); }
}
