// Plain stand-in for Minecraft's NumericTag (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
