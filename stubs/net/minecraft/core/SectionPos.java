// Plain stand-in for Minecraft's SectionPos (net.minecraft.core), written from the mod's calls.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {}

    /** blockToSectionCoord */
    public static int m_123171_(int blockCoord) {
        return blockCoord >> 4;
    }
}
