// Stand-in for Minecraft's GuiGraphics: records what is drawn, one line per call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Only appends a line to drawn; Minecraft renders it. Outline and text ignore colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { drawn.add("fill " + x1 + "," + y1 + "," + x2 + "," + y2 + " #" + Integer.toHexString(color)); }

    public void renderOutline(int x, int y, int width, int height, int color) { drawn.add("outline " + x + "," + y + " " + width + "x" + height); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + x + "," + y + " " + text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
}
