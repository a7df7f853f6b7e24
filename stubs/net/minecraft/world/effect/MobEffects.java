// Plain stand-in for Minecraft's MobEffects (net.minecraft.world.effect.MobEffects), written from the mod's calls.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19617_ = new MobEffect("absorption");

    private MobEffects() {
    }
}
