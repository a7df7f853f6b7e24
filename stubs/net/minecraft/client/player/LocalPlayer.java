// Plain stand-in for Minecraft's LocalPlayer (net.minecraft.client.player), written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player at the keyboard, on the client side. */
public class LocalPlayer extends AbstractClientPlayer {
    public float f_108585_;
    public float f_108586_;
    public float f_108587_;
    public float f_108588_;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public boolean m_7578_() {
        return true;
    }

    /** Besides the player's tick, the hand bob: it follows the view rotation halfway each tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_108588_ = f_108586_;
        f_108587_ = f_108585_;
        f_108586_ += (m_146909_() - f_108586_) * 0.5F;
        f_108585_ += (m_146908_() - f_108585_) * 0.5F;
    }
}
