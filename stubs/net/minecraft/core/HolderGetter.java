// Plain stand-in for Minecraft's HolderGetter (net.minecraft.core), written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Looks up a registry's entries by id. */
public interface HolderGetter<T> {
    Optional<T> get(ResourceLocation id);
}
