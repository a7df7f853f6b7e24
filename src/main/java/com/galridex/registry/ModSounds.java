/*
 * Registers eight sound events in the spatial_grenade namespace, each built by registerSound from
 * a plain id, and exposes register to attach them to the mod event bus.
 */
package com.galridex.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * Must stay above the sound fields: static initializers run in source order, and registerSound
     * would otherwise see a null SOUND_EVENTS.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            ForgeRegistries.SOUND_EVENTS,
            "spatial_grenade");

    public static final RegistryObject<SoundEvent> PIN_PULL = registerSound("pin_pull");
    public static final RegistryObject<SoundEvent> BUTTON_PRESS = registerSound("button_press");
    public static final RegistryObject<SoundEvent> GRENADE_THROW = registerSound("grenade_throw");
    public static final RegistryObject<SoundEvent> GRENADE_BOUNCE = registerSound("grenade_bounce");
    public static final RegistryObject<SoundEvent> RIFT_CHARGE = registerSound("rift_charge");
    public static final RegistryObject<SoundEvent> RIFT_IMPLODE = registerSound("rift_implode");
    public static final RegistryObject<SoundEvent> RIFT_DISPLACE = registerSound("rift_displace");
    public static final RegistryObject<SoundEvent> PLAYER_WARP = registerSound("player_warp");

    private ModSounds() {
    }

    /**
     * Uses id both as the registry name and as the sound's location path, so for example
     * "pin_pull" yields spatial_grenade:pin_pull; the SoundEvent itself is only created when the
     * deferred register fires.
     */
    private static RegistryObject<SoundEvent> registerSound(String id) {
        return SOUND_EVENTS.register(id, () -> SoundEvent.m_262824_(
                ResourceLocation.fromNamespaceAndPath("spatial_grenade", id)));
    }

    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
