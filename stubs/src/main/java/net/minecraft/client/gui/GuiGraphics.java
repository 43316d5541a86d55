// Plain stand-in for Minecraft 1.21.1's GuiGraphics: drawn text is recorded in Minecraft.drawnText; not the game's code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }
    public PoseStack pose() { return pose; }
    /**
     * Fill draws nothing in this stub.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { minecraft.drawnText.add(text); return x + font.width(text); }
    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, Font.text(text), x, y, color, shadow); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }
}
