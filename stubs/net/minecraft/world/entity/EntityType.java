// Plain stand-in for Minecraft's EntityType (net.minecraft.world.entity.EntityType), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final MobType UNDEAD = MobType.f_21641_, ARTHROPOD = MobType.f_21642_, ILLAGER = MobType.ILLAGER;

    // Vanilla types the mod names, each creating the class that fits it, with the mob's size, health and MobType.
    public static final EntityType<Mob> f_147039_ = mob("axolotl", Mob::new, 0.75F, 0.42F, 14, MobType.WATER);
    /**
     * Several types here create a plain Mob or Monster instead of Minecraft's own class for that
     * mob, so a zombie is a Monster, not a Zombie.
     */
    public static final EntityType<Hoglin> f_20456_ = mob("hoglin", Hoglin::new, 1.3965F, 1.4F, 40, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20458_ = mob("husk", Monster::new, 0.6F, 1.95F, 20, UNDEAD);
    public static final EntityType<Mob> f_20460_ = mob("iron_golem", Mob::new, 1.4F, 2.7F, 100, MobType.UNDEFINED);
    public static final EntityType<Mob> f_20468_ = mob("magma_cube", Mob::new, 2.04F, 2.04F, 16, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20479_ = mob("spider", Monster::new, 1.4F, 0.9F, 16, ARTHROPOD);
    public static final EntityType<Monster> f_20481_ = mob("stray", RangedMonster::new, 0.6F, 1.99F, 20, UNDEAD);
    public static final EntityType<Mob> f_20482_ = mob("strider", Mob::new, 0.9F, 1.7F, 20, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20493_ = mob("vindicator", Monster::new, 0.6F, 1.95F, 24, ILLAGER);
    public static final EntityType<Monster> f_20495_ = mob("witch", RangedMonster::new, 0.6F, 1.95F, 26, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20496_ = mob("wither", RangedMonster::new, 0.9F, 3.5F, 300, UNDEAD);
    public static final EntityType<Monster> f_20497_ = mob("wither_skeleton", RangedMonster::new, 0.7F, 2.4F, 20, UNDEAD);
    public static final EntityType<Monster> f_20501_ = mob("zombie", Monster::new, 0.6F, 1.95F, 20, UNDEAD);
    public static final EntityType<AbstractPiglin> f_20511_ = mob("piglin", AbstractPiglin::new, 0.6F, 1.95F, 16, MobType.UNDEFINED);
    public static final EntityType<AbstractPiglin> f_20512_ = mob("piglin_brute", AbstractPiglin::new, 0.6F, 1.95F, 50, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20513_ = mob("pillager", RangedMonster::new, 0.6F, 1.95F, 24, ILLAGER);
    public static final EntityType<Mob> f_20514_ = mob("polar_bear", Mob::new, 1.4F, 1.4F, 30, MobType.UNDEFINED);
    public static final EntityType<Mob> f_20517_ = mob("rabbit", Mob::new, 0.4F, 0.5F, 3, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20518_ = mob("ravager", Monster::new, 1.95F, 2.2F, 100, MobType.UNDEFINED);
    public static final EntityType<Mob> f_20521_ = mob("shulker", Mob::new, 1.0F, 1.0F, 30, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20524_ = mob("skeleton", RangedMonster::new, 0.6F, 1.99F, 20, UNDEAD);
    public static final EntityType<Mob> f_20526_ = mob("slime", Mob::new, 2.04F, 2.04F, 16, MobType.UNDEFINED);
    public static final EntityType<Mob> f_20528_ = mob("snow_golem", RangedGolem::new, 0.7F, 1.9F, 4, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20531_ = mob("zombified_piglin", Monster::new, 0.6F, 1.95F, 20, UNDEAD);
    public static final EntityType<Mob> f_20549_ = mob("bat", Mob::new, 0.5F, 0.9F, 6, MobType.UNDEFINED);
    public static final EntityType<Blaze> f_20551_ = mob("blaze", Blaze::new, 0.6F, 1.8F, 20, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20554_ = mob("cave_spider", Monster::new, 0.7F, 0.5F, 12, ARTHROPOD);
    public static final EntityType<Creeper> f_20558_ = mob("creeper", Creeper::new, 0.6F, 1.7F, 20, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20562_ = mob("drowned", RangedMonster::new, 0.6F, 1.95F, 20, UNDEAD);
    public static final EntityType<Mob> f_20565_ = mob("ender_dragon", Mob::new, 16.0F, 8.0F, 200, MobType.UNDEFINED);
    public static final EntityType<EnderMan> f_20566_ = mob("enderman", EnderMan::new, 0.6F, 2.9F, 40, MobType.UNDEFINED);
    public static final EntityType<Monster> f_20567_ = mob("endermite", Monster::new, 0.4F, 0.3F, 8, ARTHROPOD);
    public static final EntityType<Mob> f_217012_ = mob("frog", Mob::new, 0.5F, 0.5F, 10, MobType.UNDEFINED);
    public static final EntityType<Monster> f_217015_ = mob("warden", Monster::new, 0.9F, 2.9F, 500, MobType.UNDEFINED);
    // Host: players and dropped items.
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>((type, level) -> null,
            0.6F, 1.8F, false, 20, MobType.UNDEFINED));
    public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<>(ItemEntity::new,
            0.25F, 0.25F, false, 0, MobType.UNDEFINED));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    /**
     * Max health and MobType belong to the type here, while in Minecraft they come from the
     * entity's attributes and its getMobType.
     */
    private final float maxHealth;
    private final MobType mobType;

    private EntityType(EntityFactory<T> factory, float width, float height, boolean fireImmune,
            float maxHealth, MobType mobType) {
        this.factory = factory;
        this.dimensions = EntityDimensions.scalable(width, height);
        this.fireImmune = fireImmune;
        this.maxHealth = maxHealth;
        this.mobType = mobType;
    }

    private static <T extends Mob> EntityType<T> mob(String id, EntityFactory<T> factory, float width, float height,
            float health, MobType mobType) {
        // No type made here is fire immune, though Minecraft marks the blaze, magma cube, strider,
        // wither and others as fire immune.
        return register(id, new EntityType<>(factory, width, height, false, health, mobType));
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        BuiltInRegistries.f_256780_.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), type);
        return type;
    }

    /** create: a new entity of this type in the level (not yet added to it) */
    public T m_20615_(Level level) {
        return this.factory.create(this, level);
    }

    public EntityDimensions dimensions() { return this.dimensions; }

    public float width() { return this.dimensions.f_20377_; }

    public float height() { return this.dimensions.f_20378_; }

    public float maxHealth() { return this.maxHealth; }

    public MobType mobType() { return this.mobType; }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(this);
        return key != null ? key.toString() : "entity_type";
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            // The category, tracking range and update interval are dropped, and every built type
            // gets 20 health and an UNDEFINED MobType, while Minecraft's build keeps those
            // settings in the type.
            return new EntityType<>(this.factory, this.width, this.height, this.fireImmune, 20.0F, MobType.UNDEFINED);
        }
    }

    /** Skeleton-likes, witches, pillagers, drowned and the wither: hostile mobs that attack from range. */
    static class RangedMonster extends Monster implements RangedAttackMob {
        RangedMonster(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }

    /** The snow golem: a ranged attacker that is not hostile. */
    static class RangedGolem extends Mob implements RangedAttackMob {
        RangedGolem(EntityType<? extends Mob> type, Level level) {
            super(type, level);
        }
    }
}
