// Plain stand-in for Minecraft's ServerLevel (net.minecraft.server.level), written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A server-side level of a dimension; particles sent to clients are recorded. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    public record SentParticles(ParticleOptions particle, double x, double y, double z, int count, double dx,
            double dy, double dz, double speed) {}

    public final List<SentParticles> sentParticles = new ArrayList<>();

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return this.server;
    }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    /** sendParticles: recorded; answers the number of players in the level it reaches */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx,
            double dy, double dz, double speed) {
        this.sentParticles.add(new SentParticles(particle, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }
}
