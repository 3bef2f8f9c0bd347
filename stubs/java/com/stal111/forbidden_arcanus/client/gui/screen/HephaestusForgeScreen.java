// Stand-in for Forbidden & Arcanus' forge screen: its frame and the essence amounts.
package com.stal111.forbidden_arcanus.client.gui.screen;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.inventory.HephaestusForgeMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class HephaestusForgeScreen extends AbstractContainerScreen<HephaestusForgeMenu> {
    public HephaestusForgeScreen(HephaestusForgeMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws a flat grey frame and plain text amounts, not the textured frame and essence bars
        // of Forbidden & Arcanus.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (EssenceType type : EssenceType.values()) {
            graphics.drawString(font, type.name() + " " + menu.getData().get(type.ordinal()), leftPos + 8, topPos + 8 + type.ordinal() * 10, 0xFF404040, false);
        }
    }
}
