// Stand-in for AE2's MEStorage: something that stores keyed amounts.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import net.minecraft.network.chat.Component;

public interface MEStorage {
    /** Returns how much was (or would be) taken in. */
    default long insert(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }
    /** Returns how much was (or would be) given out. */
    default long extract(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }
    default void getAvailableStacks(KeyCounter out) {}
    Component getDescription();
}
