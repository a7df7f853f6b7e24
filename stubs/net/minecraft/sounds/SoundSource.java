// Plain stand-in for Minecraft's SoundSource (net.minecraft.sounds), written from the mod's calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS
}
