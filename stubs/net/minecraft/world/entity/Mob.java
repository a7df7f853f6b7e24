// Plain stand-in for Minecraft's Mob (net.minecraft.world.entity.Mob), written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    private boolean persistenceRequired;
    private LivingEntity target;
    private boolean spawnAnimPlayed;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** finalizeSpawn: hands back the group data it was given */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            SpawnGroupData spawnData, CompoundTag tag) {
        return spawnData;
    }

    public void m_21530_() { this.persistenceRequired = true; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public LivingEntity getTarget() { return this.target; }

    /** spawnAnim: the poof shown when a mob appears */
    public void m_21373_() { this.spawnAnimPlayed = true; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", this.persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
