/*
 * Hooks the automated pedestal into Jade. On the server, a data provider copies the current power
 * of each AutomatedPedestalBlockEntity into a tag. On the client, a component provider reads that
 * tag to build the tooltip for AutomatedPedestalBlock. Both providers return the same UID, which
 * pairs the server data with its tooltip component.
 */
package org.velrovan.applied_forbidden.integration.jade;

import net.minecraft.resources.ResourceLocation;

import org.velrovan.applied_forbidden.block.AutomatedPedestalBlock;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade WAILA integration plugin.
 */
@WailaPlugin("applied_forbidden")
public class AppliedForbiddenJadePlugin implements IWailaPlugin {

    /**
     * Shared identifier returned by both providers' getUid; it is parsed from a namespace:path
     * string.
     */
    public static final ResourceLocation UID = ResourceLocation.parse("applied_forbidden:automated_pedestal_info");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Register server data provider (collects energy info)
        registration.registerBlockDataProvider(AutomatedPedestalPowerProvider.INSTANCE, AutomatedPedestalBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Register client component provider (displays in tooltip)
        registration.registerBlockComponent(AutomatedPedestalComponentProvider.INSTANCE, AutomatedPedestalBlock.class);
    }
}
