/*
 * Client renderer that draws the pedestal's stored item, centred over the block, each time the
 * block entity is rendered. The height comes from the block entity as a whole number of hundredths
 * of a block.
 */
package org.velrovan.applied_forbidden.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;

/**
 * Draws the pedestal's stored item floating above it, at the pedestal's item height (in hundredths of a block).
 */
public class AutomatedPedestalRenderer implements BlockEntityRenderer<AutomatedPedestalBlockEntity> {

    private final ItemRenderer itemRenderer;

    public AutomatedPedestalRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(AutomatedPedestalBlockEntity pedestal, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ItemStack stack = pedestal.getStoredItem();
        // An empty pedestal draws nothing.
        if (stack.isEmpty()) return;
        // Push and pop keep this translation from leaking into anything else drawn with the same
        // pose stack.
        poseStack.pushPose();
        // x and z of 0.5 centre the item in the block; an item height of 150, for example, puts it
        // 1.5 blocks above the block's base.
        poseStack.translate(0.5, pedestal.getItemHeight() / 100.0, 0.5);
        // GROUND is the display context used for items lying in the world; the trailing 0 is the
        // seed passed to the item renderer.
        itemRenderer.renderStatic(stack, ItemDisplayContext.GROUND, packedLight, packedOverlay, poseStack,
                bufferSource, pedestal.getLevel(), 0);
        poseStack.popPose();
    }
}
