// Plain stand-in for Minecraft's PlayerModel (net.minecraft.client.model), written from the mod's calls.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player's arms and sleeves (the parts the mod draws): 4x12x4 pixel arms hung at the shoulders. */
public class PlayerModel<T extends LivingEntity> {
    public float f_102608_;
    public boolean f_102817_;
    public float f_102818_;
    public final ModelPart f_102811_ = arm(40, 16, 0.0F, -5.0F, -3.0F);
    public final ModelPart f_102812_ = arm(32, 48, 0.0F, 5.0F, -1.0F);
    public final ModelPart f_103375_ = arm(40, 32, 0.25F, -5.0F, -3.0F);
    public final ModelPart f_103374_ = arm(48, 48, 0.25F, 5.0F, -1.0F);

    private static ModelPart arm(int u, int v, float grow, float x, float boxX) {
        return new ModelPart(List.of(new ModelPart.Cube(boxX, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, grow, u, v)), x, 2.0F, 0.0F);
    }
}
