// Plain stand-in for Minecraft 1.21.1's Font; not the game's code.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    /**
     * Every character counts as 6 pixels here once § codes are stripped; the game uses each
     * glyph's own width.
     */
    public int width(String text) { return text.replaceAll("§.", "").length() * 6; }
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) { lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY)); line.setLength(0); }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        return lines;
    }
    public static String text(FormattedCharSequence seq) {
        StringBuilder b = new StringBuilder();
        seq.accept((index, style, codePoint) -> { b.appendCodePoint(codePoint); return true; });
        return b.toString();
    }
}
