// Plain stand-in for Minecraft's RangedAttackMob (net.minecraft.world.entity.monster.RangedAttackMob), written from the mod's calls.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
