// Plain stand-in for Minecraft's Rarity (net.minecraft.world.item.Rarity), written from the mod's calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    RARE
}
