// Plain stand-in for Minecraft's DoubleBlockHalf (net.minecraft.world.level.block.state.properties), written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
