// Plain stand-in for Forge's FakePlayer (net.minecraftforge.common.util.FakePlayer), written from the mod's calls.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player that no one plays (machines acting as players). */
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) {
        super(level.m_7654_(), level, name);
    }
}
