// Plain stand-in for Minecraft's Items (net.minecraft.world.item.Items), written from the mod's calls.
package net.minecraft.world.item;

public final class Items {
    /**
     * A plain Item here; Minecraft's AIR is an AirItem.
     */
    public static final Item AIR = new Item(new Item.Properties());

    private Items() {
    }
}
