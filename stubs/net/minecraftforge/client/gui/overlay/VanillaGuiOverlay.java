// Plain stand-in for Forge's VanillaGuiOverlay (net.minecraftforge.client.gui.overlay), written from the mod's calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The vanilla overlays the stand-in's GUI passes, in drawing order. */
public enum VanillaGuiOverlay {
    /**
     * Only two of Forge's overlays.
     */
    VIGNETTE("vignette"), HOTBAR("hotbar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
