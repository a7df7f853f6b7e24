// Plain stand-in for Minecraft's WorldBorder (net.minecraft.world.level.border), written from the mod's calls.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    /** host: move the border's centre */
    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    /** host: the border's side length */
    public void setSize(double size) {
        this.size = size;
    }

    public double m_6347_() { return this.centerX; }

    public double m_6345_() { return this.centerZ; }

    public double m_61955_() { return this.centerX - this.size / 2.0D; }

    public double m_61956_() { return this.centerZ - this.size / 2.0D; }

    public double m_61957_() { return this.centerX + this.size / 2.0D; }

    public double m_61958_() { return this.centerZ + this.size / 2.0D; }
}
