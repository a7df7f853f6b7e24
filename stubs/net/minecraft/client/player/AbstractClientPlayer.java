// Plain stand-in for Minecraft's AbstractClientPlayer (net.minecraft.client.player), written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private static final ResourceLocation DEFAULT_SKIN =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** No skin server here: every player wears the default skin. */
    public ResourceLocation m_108560_() {
        return DEFAULT_SKIN;
    }
}
