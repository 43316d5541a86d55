// Plain stand-in for Minecraft 1.21.1's Style: a colour and format flags of a text; not the game's code.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final Integer color;
    private final EnumSet<ChatFormatting> formats;
    private Style(Integer color, EnumSet<ChatFormatting> formats) { this.color = color; this.formats = formats; }
    public Integer getColor() { return color; }
    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }
    /**
     * A format with no colour leaves the style unchanged here; the game's Style clears the colour
     * instead.
     */
    public Style withColor(ChatFormatting f) { return f.getColor() == null ? this : new Style(f.getColor(), formats); }
    public Style withBold(Boolean b) { EnumSet<ChatFormatting> s = formats.clone(); if (Boolean.TRUE.equals(b)) s.add(ChatFormatting.BOLD); else s.remove(ChatFormatting.BOLD); return new Style(color, s); }
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.getColor() != null) return withColor(f);
        EnumSet<ChatFormatting> s = formats.clone();
        s.add(f);
        return new Style(color, s);
    }
    @Override public boolean equals(Object o) { return o instanceof Style s && Objects.equals(s.color, color) && s.formats.equals(formats); }
    @Override public int hashCode() { return Objects.hash(color, formats); }
    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}
