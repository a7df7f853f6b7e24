// Plain stand-in for Minecraft's BlockEntityRenderDispatcher (net.minecraft.client.renderer.blockentity), written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

/** Handed to item renderers; the stand-in's blocks have no block entity renderers. */
public class BlockEntityRenderDispatcher {
}
