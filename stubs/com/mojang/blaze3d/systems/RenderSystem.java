// Plain stand-in for Minecraft's RenderSystem (com.mojang.blaze3d.systems), written from the mod's calls.
package com.mojang.blaze3d.systems;

/** No GPU here: keeps the blend state the mod sets, for the host to read. */
public final class RenderSystem {
    public static boolean blend;
    public static boolean defaultBlendFunc;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }
}
