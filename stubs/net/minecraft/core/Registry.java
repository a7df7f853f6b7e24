// Plain stand-in for Minecraft's Registry (net.minecraft.core), written from the mod's calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/** Entries by id, in registration order. */
public class Registry<T> implements IForgeRegistry<T>, Iterable<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }

    /** Host: adds an entry; fails when the id or the value is taken. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id) || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration in " + key.m_135782_() + ": " + id);
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** get: null when absent. */
    @Nullable
    public T m_7745_(@Nullable ResourceLocation id) {
        return byId.get(id);
    }

    /** getKey: null when absent. */
    @Nullable
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
