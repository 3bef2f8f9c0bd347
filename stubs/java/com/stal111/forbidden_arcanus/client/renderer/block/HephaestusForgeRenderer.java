// Stand-in for Forbidden & Arcanus' forge renderer: draws the main ingredient above the forge.
package com.stal111.forbidden_arcanus.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;

public class HephaestusForgeRenderer implements BlockEntityRenderer<HephaestusForgeBlockEntity> {
    private final ItemRenderer itemRenderer;

    public HephaestusForgeRenderer(BlockEntityRendererProvider.Context context) { this.itemRenderer = context.getItemRenderer(); }

    @Override
    public void render(HephaestusForgeBlockEntity forge, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        poseStack.pushPose();
        poseStack.translate(0.5, 1.2, 0.5);
        itemRenderer.renderStatic(forge.getStack(4), ItemDisplayContext.FIXED, light, overlay, poseStack, buffer, forge.getLevel(), 0);
        poseStack.popPose();
    }
}
