// Stand-in for AE2's IAEPowerStorage: a node service buffering AE power; public ones are filled by the grid's energy source.
package appeng.api.networking.energy;

import appeng.api.config.AccessRestriction;
import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;

public interface IAEPowerStorage {
    /** Returns the part of amt that did not fit. */
    double injectAEPower(double amt, Actionable mode);
    /** Returns what was (or would be) taken. */
    double extractAEPower(double amt, Actionable mode, PowerMultiplier multiplier);
    double getAEMaxPower();
    double getAECurrentPower();
    boolean isAEPublicPowerStorage();
    AccessRestriction getPowerFlow();

    default int getPriority() { return 0; }
}
