// Plain stand-in for Minecraft's TagKey (net.minecraft.tags), written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> of(String namespace, String path) {
        return new TagKey<>(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    @Override
    public String toString() {
        return "#" + this.location;
    }
}
