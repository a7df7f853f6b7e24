// Plain stand-in for Minecraft's RandomSource (net.minecraft.util), written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create (seeded) */
    static RandomSource m_216335_(long seed) {
        // java.util.Random tolerates concurrent use, whereas Minecraft's LegacyRandomSource throws
        // when accessed from several threads.
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public boolean m_188499_() {
                return random.nextBoolean();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }

    /** nextBoolean */
    boolean m_188499_();

    /** nextDouble */
    double m_188500_();

    /** nextFloat */
    float m_188501_();

    /** nextInt(bound) */
    int m_188503_(int bound);
}
