// Stand-in for AE2's IInWorldGridNodeHost: a block entity that offers grid nodes on its sides.
package appeng.api.networking;

import appeng.api.util.AECableType;

import net.minecraft.core.Direction;

public interface IInWorldGridNodeHost {
    IGridNode getGridNode(Direction dir);

    default AECableType getCableConnectionType(Direction dir) { return AECableType.GLASS; }
}
