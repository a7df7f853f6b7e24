// Plain stand-in for Minecraft's Camera (net.minecraft.client), written from the mod's calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** First-person camera: at the entity's eyes, looking along its view rotation. */
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;

    public void setup(Entity entity, float partialTick) {
        position = entity.m_20299_(partialTick);
        xRot = entity.m_5686_(partialTick);
        yRot = entity.m_5675_(partialTick);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }
}
