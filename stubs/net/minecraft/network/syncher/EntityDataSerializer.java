// Plain stand-in for Minecraft's EntityDataSerializer (net.minecraft.network.syncher.EntityDataSerializer), written from the mod's calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy: the value as the other side keeps it */
    T copy(T value);
}
