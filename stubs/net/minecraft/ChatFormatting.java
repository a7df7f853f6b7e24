// Plain stand-in for Minecraft's ChatFormatting (net.minecraft), written from the mod's calls.
package net.minecraft;

/**
 * Holds only nine of Minecraft's formats; the real enum also has BLACK, BOLD and RESET.
 */
public enum ChatFormatting {
    DARK_AQUA('3', true),
    GOLD('6', true),
    GRAY('7', true),
    GREEN('a', true),
    AQUA('b', true),
    RED('c', true),
    LIGHT_PURPLE('d', true),
    YELLOW('e', true),
    ITALIC('o', false);

    private final char code;
    private final boolean color;

    ChatFormatting(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() {
        return color;
    }

    public String getName() {
        return name().toLowerCase();
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
