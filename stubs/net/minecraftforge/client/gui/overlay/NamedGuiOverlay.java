// Plain stand-in for Forge's NamedGuiOverlay (net.minecraftforge.client.gui.overlay), written from the mod's calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
