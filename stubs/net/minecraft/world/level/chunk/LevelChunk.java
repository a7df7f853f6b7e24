// Plain stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk), written from the mod's calls.
package net.minecraft.world.level.chunk;

/** A chunk of a level: chunks are always present in the stand-in, blocks live on the level. */
public class LevelChunk {
}
