// Plain stand-in for Minecraft's MobEffectInstance (net.minecraft.world.effect.MobEffectInstance), written from the mod's calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect getEffect() { return this.effect; }

    public int getDuration() { return this.duration; }

    public int getAmplifier() { return this.amplifier; }

    /** One tick less; false once it has run out. */
    public boolean tick() {
        // Unlike Minecraft's tick, this only counts the duration down and never applies the
        // effect's per-tick action, such as poison damage.
        return --this.duration > 0;
    }
}
