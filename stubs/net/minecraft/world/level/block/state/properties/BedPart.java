// Plain stand-in for Minecraft's BedPart (net.minecraft.world.level.block.state.properties), written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD, FOOT
}
