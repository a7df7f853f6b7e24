// Plain stand-in for Minecraft's MobSpawnType (net.minecraft.world.entity.MobSpawnType), written from the mod's calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    EVENT
}
