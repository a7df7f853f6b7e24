// Plain stand-in for Minecraft's Abilities (net.minecraft.world.entity.player.Abilities), written from the mod's calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean f_35935_;
    public boolean f_35937_;
}
