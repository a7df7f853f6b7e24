// Plain stand-in for Minecraft's Pose (net.minecraft.world.entity.Pose), written from the mod's calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
