// Plain stand-in for Minecraft's ServerPlayer (net.minecraft.server.level.ServerPlayer), written from the mod's calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer m_20194_() { return this.server; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) this.m_9236_(); }

    /** teleportTo: into the target level (leaving the current one) at the given spot and rotation */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != this.m_9236_()) {
            this.m_9236_().removeEntity(this);
            target.m_7967_(this);
        }
        this.m_7678_(x, y, z, yRot, xRot);
    }
}
