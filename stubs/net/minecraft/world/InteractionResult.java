// Plain stand-in for Minecraft's InteractionResult (net.minecraft.world.InteractionResult), written from the mod's calls.
package net.minecraft.world;

public enum InteractionResult {
    CONSUME,
    PASS
}
