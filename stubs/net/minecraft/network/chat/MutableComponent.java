// Plain stand-in for Minecraft's MutableComponent (net.minecraft.network.chat), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal or translatable text with its formatting. */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** withStyle: a colour replaces the colour before it. */
    public MutableComponent m_130940_(ChatFormatting format) {
        // RESET is simply appended here, whereas Minecraft's withStyle clears the whole style on
        // RESET.
        if (format.isColor()) {
            formats.removeIf(ChatFormatting::isColor);
        }
        formats.remove(format);
        formats.add(format);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) {
            m_130940_(f);
        }
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        String template = Language.getInstance().getOrDefault(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            // String.format also takes conversions such as %d, whereas Minecraft handles only %s
            // and %n$s and shows the raw template for anything else.
            return String.format(Locale.ROOT, template, shown);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    public String literal() {
        return literal;
    }

    public String key() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    public List<ChatFormatting> formats() {
        return List.copyOf(formats);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Serializer.m_130703_(c).equals(Serializer.m_130703_(this));
    }

    @Override
    public int hashCode() {
        return Serializer.m_130703_(this).hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
