// Plain stand-in for Minecraft's SoundEvents (net.minecraft.sounds), written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** ARMOR_EQUIP_IRON */
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = register("item.shield.block");
    /** RESPAWN_ANCHOR_CHARGE */
    public static final SoundEvent f_12376_ = register("block.respawn_anchor.charge");
    /** DEEPSLATE_BREAK */
    public static final SoundEvent f_144108_ = register("block.deepslate.break");

    private static SoundEvent register(String id) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("minecraft", id);
        return BuiltInRegistries.SOUND_EVENT.register(location, SoundEvent.m_262824_(location));
    }
}
