// Plain stand-in for Minecraft's ClientGamePacketListener (net.minecraft.network.protocol.game.ClientGamePacketListener), written from the mod's calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
