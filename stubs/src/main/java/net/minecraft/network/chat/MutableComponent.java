// Plain stand-in for Minecraft 1.21.1's MutableComponent: literal text, or a translatable key shown as the key plus its args; not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public String getKey() { return key; }
    private String ownText() {
        if (text != null) return text;
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        Language lang = Language.getInstance();
        // An unknown key with arguments shows the key followed by the argument list, as in
        // "my.key[a, b]"; the game shows the key alone.
        if (!lang.has(key)) return a.length == 0 ? key : key + Arrays.toString(a);
        Matcher m = Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(lang.getOrDefault(key));
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // A placeholder past the last argument becomes empty text here; in the game it makes
            // the whole translation show unformatted.
            m.appendReplacement(b, Matcher.quoteReplacement(i < 0 ? "%" : i < a.length ? a[i] : ""));
        }
        return m.appendTail(b).toString();
    }
    @Override public String getString() { StringBuilder b = new StringBuilder(ownText()); siblings.forEach(s -> b.append(s.getString())); return b.toString(); }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(text, key, args.clone()); }
    public MutableComponent setStyle(Style s) { style = s; return this; }
    public MutableComponent withStyle(Style s) { return setStyle(s); }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
    public MutableComponent withStyle(ChatFormatting... fs) { for (ChatFormatting f : fs) style = style.applyFormat(f); return this; }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return getString().hashCode(); }
    @Override public String toString() { return getString(); }
}
