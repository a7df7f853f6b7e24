// Plain stand-in for Minecraft's IntTag (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
