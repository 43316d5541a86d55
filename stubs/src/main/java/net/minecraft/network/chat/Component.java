// Plain stand-in for Minecraft 1.21.1's Component: a text (literal or translatable key), a style and siblings; not the game's code.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();
    List<Component> getSiblings();
    MutableComponent plainCopy();
    default MutableComponent copy() { MutableComponent c = plainCopy().setStyle(getStyle()); getSiblings().forEach(s -> c.append(s.copy())); return c; }
    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), getStyle()); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
