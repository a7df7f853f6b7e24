// Plain stand-in for Forge's Dist (net.minecraftforge.api.distmarker), written from the mod's calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
