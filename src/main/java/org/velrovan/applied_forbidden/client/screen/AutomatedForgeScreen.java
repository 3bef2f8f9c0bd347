/*
 * Extends the standard Hephaestus Forge screen with a button that toggles a side panel to the
 * right of the GUI. When the panel is shown, it is drawn each frame during background rendering.
 * Its data comes from the forge block entity found in the client world at the menu's position. The
 * panel shows one labeled progress bar per essence type against the per-resource cap, then the
 * ritual refund total. If that block entity cannot be found, only the panel frame and title are
 * drawn.
 */
package org.velrovan.applied_forbidden.client.screen;

import com.stal111.forbidden_arcanus.client.gui.screen.HephaestusForgeScreen;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.inventory.HephaestusForgeMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.block.entity.ResourceCache;
import org.velrovan.applied_forbidden.inventory.AutomatedForgeMenu;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side forge GUI. Adds a collapsible "Regeneration" side panel on
 * the right side of the standard Hephaestus Forge GUI that shows the
 * block entity's per-resource cache and the total resources returned
 * by Ritual Refunds so far.
 */
public class AutomatedForgeScreen extends HephaestusForgeScreen {

    /**
     * Panel size in pixels; the color constants below are ARGB with alpha in the top byte, and all
     * panel text is drawn without shadow.
     */
    private static final int PANEL_WIDTH = 100;
    private static final int PANEL_HEIGHT = 110;
    private static final int PANEL_COLOR = 0xC0101010;
    private static final int PANEL_BORDER = 0xFF444444;
    private static final int TEXT_COLOR = 0xFFCCCCCC;
    private static final int VALUE_COLOR = 0xFFFFFF55;
    private static final int TITLE_COLOR = 0xFFFFAA00;

    /**
     * Kept across init calls, so the panel stays open or closed when the screen is rebuilt, such
     * as on resize; each newly opened screen starts with it closed.
     */
    private boolean showRegenPanel = false;
    private Button toggleButton;

    public AutomatedForgeScreen(HephaestusForgeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Precondition: the menu given to the constructor must be an AutomatedForgeMenu, or this cast
     * throws ClassCastException.
     */
    private AutomatedForgeMenu getForgeMenu() {
        return (AutomatedForgeMenu) this.menu;
    }

    @Override
    protected void init() {
        // super.init runs first because it sets leftPos and topPos, which place the 12x12 button 4
        // pixels in from the top right corner of the GUI image.
        super.init();
        this.toggleButton = Button.builder(
                Component.literal("\u267B"), // ♻ recycling symbol as a simple toggle indicator
                btn -> showRegenPanel = !showRegenPanel
        ).bounds(leftPos + imageWidth - 16, topPos + 4, 12, 12).build();
        addRenderableWidget(toggleButton);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(guiGraphics, partialTick, mouseX, mouseY);
        if (!showRegenPanel) return;

        // The panel sits 4 pixels right of the GUI image and 20 pixels below its top.
        int panelX = leftPos + imageWidth + 4;
        int panelY = topPos + 20;
        guiGraphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, PANEL_COLOR);
        guiGraphics.renderOutline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, PANEL_BORDER);
        guiGraphics.drawString(font, Component.translatable("gui.applied_forbidden.regen.title"),
                panelX + 4, panelY + 4, TITLE_COLOR, false);

        AutomatedForgeBlockEntity blockEntity = getBlockEntity();
        if (blockEntity == null) return;

        ResourceCache cache = blockEntity.getResourceCache();
        int maxPerResource = cache.getMaxPerResource();
        // The total is clamped before narrowing to int, so a value above Integer.MAX_VALUE shows
        // as Integer.MAX_VALUE instead of wrapping to a negative number.
        int refundTotal = (int) Math.min(cache.getRitualReturnTotal(), Integer.MAX_VALUE);

        int rowY = panelY + 16;
        for (EssenceType type : EssenceType.values()) {
            int amount = cache.get(type);
            // Capitalizes only the first letter of the constant name, so a constant FOO_BAR would
            // print as Foo_bar.
            String typeName = type.name().charAt(0) + type.name().substring(1).toLowerCase();
            String label = typeName + ": " + amount + " / " + maxPerResource;
            guiGraphics.drawString(font, label, panelX + 4, rowY, TEXT_COLOR, false);

            // progress bar
            int barWidth = PANEL_WIDTH - 12;
            // Integer division floors the fill: with barWidth 88, an amount of 250 against a cap
            // of 1000 gives 250 * 88 / 1000 = 22 pixels. A cap of zero leaves the bar empty
            // instead of dividing by zero.
            int barFill = maxPerResource > 0 ? (amount * barWidth / maxPerResource) : 0;
            guiGraphics.fill(panelX + 4, rowY + 10, panelX + 4 + barWidth, rowY + 12, 0xFF333333);
            if (barFill > 0) {
                guiGraphics.fill(panelX + 4, rowY + 10, panelX + 4 + barFill, rowY + 12, 0xFF44AA44);
            }
            // Each essence row takes 16 pixels: the label text, then a 2-pixel bar 10 pixels below
            // it.
            rowY += 16;
        }

        // Total refunds
        guiGraphics.drawString(font, Component.translatable("gui.applied_forbidden.regen.return_total", refundTotal),
                panelX + 4, rowY + 2, VALUE_COLOR, false);
    }

    @Nullable
    private AutomatedForgeBlockEntity getBlockEntity() {
        // Looks the block entity up again on each call instead of caching it. Returns null when
        // there is no client world or when the position no longer holds an
        // AutomatedForgeBlockEntity, such as after the block is broken.
        var level = Minecraft.getInstance().level;
        if (level == null) return null;
        BlockPos pos = getForgeMenu().getBlockPos();
        if (level.getBlockEntity(pos) instanceof AutomatedForgeBlockEntity forge) {
            return forge;
        }
        return null;
    }
}
