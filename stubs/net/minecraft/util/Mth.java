// Plain stand-in for Minecraft's Mth (net.minecraft.util), written from the mod's calls.
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float x) {
        return (float) Math.sin(x);
    }

    /** cos */
    public static float m_14089_(float x) {
        return (float) Math.cos(x);
    }

    /** sqrt */
    public static float m_14116_(float x) {
        return (float) Math.sqrt(x);
    }

    /** floor */
    public static int m_14107_(double x) {
        return (int) Math.floor(x);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** clamp (int) */
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /** clamp (float) */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp (double) */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp (float) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** lerp (double) */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
