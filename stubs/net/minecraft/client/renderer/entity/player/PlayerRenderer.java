// Plain stand-in for Minecraft's PlayerRenderer (net.minecraft.client.renderer.entity.player), written from the mod's calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** The player's renderer; the camera is always first person here, so it only lends its model to hands. */
public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
    }

    public PlayerModel<AbstractClientPlayer> m_7200_() {
        return model;
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }
}
