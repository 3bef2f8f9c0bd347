// Stand-in for Minecraft's ItemRenderer: records each item drawn with the pose's translation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public final List<String> rendered = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                             MultiBufferSource buffer, Level level, int seed) {
        // Nothing is drawn; light, overlay, buffer, level and seed are ignored, unlike Minecraft.
        if (!stack.isEmpty()) rendered.add(stack + " " + context + " at " + poseStack.describe());
    }
}
