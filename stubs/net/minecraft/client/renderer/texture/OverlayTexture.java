// Plain stand-in for Minecraft's OverlayTexture (net.minecraft.client.renderer.texture), written from the mod's calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Overlay coordinates u 0, v 10: the row with no hurt tint and no white flash. */
    public static final int f_118083_ = 10 << 16;
}
