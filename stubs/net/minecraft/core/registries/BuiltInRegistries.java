// Plain stand-in for Minecraft's BuiltInRegistries (net.minecraft.core.registries), written from the mod's calls.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    private static final List<Registry<?>> ALL = new ArrayList<>();

    /**
     * Plain registry, so unknown ids give null; Minecraft's block registry defaults to air.
     */
    public static final Registry<Block> BLOCK = make(Registries.f_256747_);
    public static final Registry<Item> ITEM = make(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = make(Registries.ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.f_279569_);

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        ALL.add(registry);
        return registry;
    }

    /** Host: every built-in registry, blocks and items first (the order of their registry events). */
    public static List<Registry<?>> all() {
        return List.copyOf(ALL);
    }
}
