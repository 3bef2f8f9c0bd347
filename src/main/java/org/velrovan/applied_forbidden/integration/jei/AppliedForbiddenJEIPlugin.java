/*
 * Tells JEI that the automated forge item is a catalyst for two recipe categories defined by the
 * Forbidden Arcanus JEI plugin. The forge item then appears beside both smithing and
 * forge-upgrading recipes.
 */
package org.velrovan.applied_forbidden.integration.jei;

import com.stal111.forbidden_arcanus.common.integration.ForbiddenArcanusJEIPlugin;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.velrovan.applied_forbidden.ModRegistry;

@JeiPlugin
public class AppliedForbiddenJEIPlugin implements IModPlugin {

    /**
     * Identifies this plugin to JEI and must stay unique among loaded JEI plugins.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("applied_forbidden", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    /**
     * One stack is registered against both recipe types in a single varargs call.
     */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // 自动化锻炉可用于锻造和升级配方
        registration.addRecipeCatalyst(
                new ItemStack(ModRegistry.AUTOMATED_FORGE.get()),
                ForbiddenArcanusJEIPlugin.HEPHAESTUS_SMITHING,       // 锻造配方
                ForbiddenArcanusJEIPlugin.HEPHAESTUS_FORGE_UPGRADING // 锻炉升级配方
        );
    }
}
