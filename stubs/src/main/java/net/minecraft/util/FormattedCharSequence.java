// Plain stand-in for Minecraft 1.21.1's FormattedCharSequence: styled code points fed to a sink; not the game's code.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            // Lone surrogates pass through here, while the game replaces them with U+FFFD.
            for (int i = 0, n = 0; i < text.length(); i += Character.charCount(n)) if (!sink.accept(i, style, n = text.codePointAt(i))) return false;
            return true;
        };
    }
}
