/*
 * Declares two entity types, the grenade projectile and the spatial rift, in a deferred register
 * for the spatial_grenade namespace; register attaches it to the mod event bus so both types are
 * built during registry events.
 */
package com.galridex.registry;

import com.galridex.entity.GalriDexEntity;
import com.galridex.entity.SpatialRiftEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES,
            "spatial_grenade");

    /**
     * The final string passed to each builder matches its registry id, and the constructor
     * reference is what the type uses to create new instances.
     */
    public static final RegistryObject<EntityType<GalriDexEntity>> SPATIAL_GRENADE_PROJECTILE = ENTITY_TYPES.register(
            "spatial_grenade_projectile",
            () -> EntityType.Builder.<GalriDexEntity>m_20704_(GalriDexEntity::new, MobCategory.MISC)
                    .m_20699_(0.35F, 0.45F)
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("spatial_grenade_projectile"));

    /**
     * Same builder chain as the projectile, differing in the two float arguments (1.2 and 1.2
     * against 0.35 and 0.45) and in the value passed to m_20702_ (96 against 64).
     */
    public static final RegistryObject<EntityType<SpatialRiftEntity>> SPATIAL_RIFT = ENTITY_TYPES.register(
            "spatial_rift",
            () -> EntityType.Builder.<SpatialRiftEntity>m_20704_(SpatialRiftEntity::new, MobCategory.MISC)
                    .m_20699_(1.2F, 1.2F)
                    .m_20719_()
                    .m_20702_(96)
                    .m_20717_(1)
                    .m_20712_("spatial_rift"));

    private ModEntities() {
    }

    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
