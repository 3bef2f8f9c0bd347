/*
 * Exposes a pedestal's held item and its buffered grid power.
 */
package org.velrovan.applied_forbidden.api;

import net.minecraft.world.item.ItemStack;

public interface IAppliedPedestal {

    ItemStack getStoredItem();

    boolean hasItem();

    double getAEPower();
}
