// Plain stand-in for Forge's FMLEnvironment (net.minecraftforge.fml.loading), written from the mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the loader before any mod is constructed. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
