// Plain stand-in for Minecraft's OwnableEntity (net.minecraft.world.entity.OwnableEntity), written from the mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();
}
