// Plain stand-in for Minecraft's ByteTag (net.minecraft.nbt), written from the mod's calls.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }
}
