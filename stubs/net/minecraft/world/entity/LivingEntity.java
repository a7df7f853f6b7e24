// Plain stand-in for Minecraft's LivingEntity (net.minecraft.world.entity.LivingEntity), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    private boolean dead;
    public int deathTime;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = this.m_21233_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            this.health = tag.m_128457_("Health");
        }
    }

    // --- health and death ---

    public float m_21233_() { return this.m_6095_().maxHealth(); }

    public float getHealth() { return this.health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, this.m_21233_())); }

    public boolean m_21224_() { return this.health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !this.m_213877_() && this.health > 0.0F; }

    @Override
    public boolean isPickable() { return !this.m_213877_(); }

    public MobType m_6336_() { return this.m_6095_().mobType(); }

    /** hurt: blocked hits and invulnerable or dead entities take nothing; health 0 is death */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_20147_() || this.m_21224_() || this.m_21275_(source)) {
            return false;
        }
        // The amount comes off health whole, with no armor, resistance, invulnerability ticks
        // after a hit, knockback or Forge hurt events, unlike Minecraft's hurt.
        this.setHealth(this.health - amount);
        if (this.m_21224_()) {
            this.die(source);
        }
        return true;
    }

    /** Death is posted as Forge's LivingDeathEvent; a canceled event leaves the entity undying. */
    public void die(DamageSource source) {
        if (this.m_213877_() || this.dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        this.dead = true;
    }

    // --- hands and item use ---

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? this.mainHand : this.offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            this.mainHand = stack;
        } else {
            this.offHand = stack;
        }
    }

    public ItemStack m_21205_() { return this.m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return this.m_21120_(InteractionHand.OFF_HAND); }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    public boolean m_6117_() { return !this.useItem.isEmpty(); }

    public ItemStack m_21211_() { return this.useItem; }

    public int m_21212_() { return this.useItemRemaining; }

    public InteractionHand m_7655_() { return this.usedHand; }

    /** startUsingItem: the hand's own stack becomes the use item */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        if (stack.isEmpty() || this.m_6117_()) {
            return;
        }
        this.useItem = stack;
        this.useItemRemaining = stack.m_41779_();
        this.usedHand = hand;
    }

    /** stopUsingItem: the item hears onStopUsing (Forge), then the use is cleared */
    public void m_5810_() {
        if (!this.useItem.isEmpty()) {
            this.useItem.m_41720_().onStopUsing(this.useItem, this, this.useItemRemaining);
        }
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    /** The use key let go: releaseUsing, then stopUsingItem. */
    public void releaseUsingItem() {
        if (!this.useItem.isEmpty()) {
            this.useItem.m_41720_().m_5551_(this.useItem, this.m_9236_(), this, this.useItemRemaining);
        }
        this.m_5810_();
    }

    /** One tick of use: onUseTick with the remaining count, which then drops by one. */
    protected void updatingUsingItem() {
        if (!this.m_6117_()) {
            return;
        }
        ItemStack inHand = this.m_21120_(this.usedHand);
        if (inHand.m_41720_() != this.useItem.m_41720_()) {
            this.m_5810_();
            return;
        }
        this.useItem = inHand;
        this.useItem.m_41720_().m_5929_(this.m_9236_(), this, this.useItem, this.useItemRemaining);
        // When the count runs out this only stops the use, while Minecraft first calls the item's
        // finishUsingItem, as for eating or drinking.
        if (this.m_6117_() && --this.useItemRemaining <= 0) {
            this.m_5810_();
        }
    }

    /** isBlocking: a shield raised (its use begun 5 or more ticks ago) */
    public boolean isBlocking() {
        return this.m_6117_() && this.useItem.m_41720_().m_6164_(this.useItem) == UseAnim.BLOCK
                && this.useItem.m_41779_() - this.useItemRemaining >= 5;
    }

    /** isDamageSourceBlocked: a raised shield stops what comes from in front of the entity */
    public boolean m_21275_(DamageSource source) {
        Vec3 from = source.getSourcePosition();
        if (!this.isBlocking() || from == null) {
            return false;
        }
        Vec3 toSource = from.m_82546_(this.m_20182_());
        Vec3 look = this.m_20252_(1.0F);
        return toSource.f_82479_ * look.f_82479_ + toSource.f_82481_ * look.f_82481_ > 0.0D;
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // A swing under way restarts here at once, while Minecraft restarts it only once it is
        // past half its duration.
        this.swinging = true;
        this.swingTime = 0;
        this.swingingArm = hand;
    }

    // --- effects ---

    /** addEffect: kept unless a stronger or longer one of the same effect is active */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = this.activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        this.activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return this.activeEffects.containsKey(effect); }

    // --- ticking ---

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_6084_()) {
            this.updatingUsingItem();
        }
        this.activeEffects.values().removeIf(e -> !e.tick());
        if (this.swinging && ++this.swingTime >= 6) {
            this.swinging = false;
            this.swingTime = 0;
        }
        if (this.m_21224_()) {
            if (++this.deathTime >= 20 && !(this instanceof Player)) {
                this.m_146870_();
            }
            return;
        }
        this.travel();
    }

    /** Moves under its delta movement with gravity and drag; players who fly have no gravity. */
    protected void travel() {
        boolean flying = this instanceof Player player && player.m_150110_().f_35935_;
        this.move(this.m_20184_());
        Vec3 v = this.m_20184_();
        double drag = this.m_20096_() ? 0.546D : 0.91D;
        this.m_20334_(v.f_82479_ * drag, flying ? v.f_82480_ * 0.6D : (v.f_82480_ - 0.08D) * 0.98D, v.f_82481_ * drag);
    }
}
