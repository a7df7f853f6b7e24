// Plain stand-in for Minecraft's StringTag (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte getId() {
        return TAG_STRING;
    }
}
