// Plain stand-in for Minecraft's ClientboundAddEntityPacket (net.minecraft.network.protocol.game.ClientboundAddEntityPacket), written from the mod's calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** What a client needs to create its copy of an entity. */
public record ClientboundAddEntityPacket(int id, UUID uuid, EntityType<?> type, double x, double y, double z,
        float xRot, float yRot, Vec3 deltaMovement) implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity e) {
        this(e.m_19879_(), e.m_20148_(), e.m_6095_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146909_(),
                e.m_146908_(), e.m_20184_());
    }

    /** Host (the client's side of it): a copy created from the type, placed and moving as the packet says. */
    public Entity createEntity(Level level) {
        Entity copy = this.type.m_20615_(level);
        if (copy != null) {
            copy.m_142049_(this.id);
            copy.setUUID(this.uuid);
            copy.m_7678_(this.x, this.y, this.z, this.yRot, this.xRot);
            copy.m_20256_(this.deltaMovement);
        }
        return copy;
    }
}
