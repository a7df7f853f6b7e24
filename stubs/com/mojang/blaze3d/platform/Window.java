// Plain stand-in for Minecraft's Window (com.mojang.blaze3d.platform), written from the mod's calls.
package com.mojang.blaze3d.platform;

/** No real window: a size and a GUI scale. */
public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int m_85445_() {
        return (width + guiScale - 1) / guiScale;
    }

    public int m_85446_() {
        return (height + guiScale - 1) / guiScale;
    }
}
