// Plain stand-in for Minecraft's RenderSystem (com.mojang.blaze3d.systems), written from the mod's calls.
package com.mojang.blaze3d.systems;

/** No GPU here: the recorded vertices keep their alpha, so there is no blend state to set. */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
