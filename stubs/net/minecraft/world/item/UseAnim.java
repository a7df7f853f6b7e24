// Plain stand-in for Minecraft's UseAnim (net.minecraft.world.item.UseAnim), written from the mod's calls.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    BLOCK,
    SPEAR
}
