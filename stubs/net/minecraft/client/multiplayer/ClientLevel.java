// Plain stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's copy of a server level. Its chunks are the server's as sent (the stand-in reads them straight
 * through); its entities are copies made from each entity's spawn packet that follow the server every tick.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<Entity, Entity> copies = new IdentityHashMap<>();

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true, 0L);
        this.server = server;
    }

    /** Host: the server level this one receives. */
    public ServerLevel server() {
        return server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    /** Host: what the server sent this tick: new entities (through their spawn packet), moves, data, removals. */
    public void receive(Player serverPlayer, Player localPlayer) {
        Set<Entity> present = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Entity e : server.allEntities()) {
            if (e.m_213877_()) {
                continue;
            }
            present.add(e);
            if (e == serverPlayer) {
                follow(e, localPlayer);
                continue;
            }
            Entity copy = copies.get(e);
            if (copy == null && !(e instanceof Player) && e.m_5654_() instanceof ClientboundAddEntityPacket packet) {
                copy = packet.createEntity(this);
                if (copy != null) {
                    m_7967_(copy);
                    copy.m_142049_(packet.id());
                    copies.put(e, copy);
                }
            }
            if (copy != null) {
                follow(e, copy);
            }
        }
        copies.entrySet().removeIf(entry -> {
            if (present.contains(entry.getKey())) {
                return false;
            }
            entry.getValue().m_146870_();
            removeEntity(entry.getValue());
            return true;
        });
    }

    private static void follow(Entity from, Entity to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.xo = from.xo;
        to.yo = from.yo;
        to.zo = from.zo;
        to.setYRot(from.m_146908_());
        to.setXRot(from.m_146909_());
        to.f_19859_ = from.f_19859_;
        to.xRotO = from.xRotO;
        to.m_20256_(from.m_20184_());
        to.setOnGround(from.m_20096_());
        to.f_19804_.assignValues(from.f_19804_.packAll());
    }
}
