// Stand-in for AE2's AEKey: the identity of something an ME storage holds (only items here, see AEItemKey).
package appeng.api.stacks;

import net.minecraft.network.chat.Component;

public abstract class AEKey {
    public abstract Component getDisplayName();
}
