// Plain stand-in for Minecraft's DifficultyInstance (net.minecraft.world), written from the mod's calls.
package net.minecraft.world;

/** The local difficulty a spawning mob is finalized with. */
public class DifficultyInstance {
}
