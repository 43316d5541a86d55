// Plain stand-in for Minecraft 1.21.1's Mth: plain math helpers; not the game's code.
package net.minecraft.util;

/**
 * Plain math helpers; sin here returns the exact Math.sin value, unlike the game's Mth.sin, which
 * reads a precomputed lookup table.
 */
public class Mth {
    public static final float PI = (float) Math.PI, HALF_PI = PI / 2;
    public static float sin(float v) { return (float) Math.sin(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static long clamp(long v, long lo, long hi) { return Math.min(Math.max(v, lo), hi); }
    public static float clamp(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double clamp(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int wrapDegrees(int d) { int r = d % 360; return r >= 180 ? r - 360 : r < -180 ? r + 360 : r; }
    public static float wrapDegrees(float d) { float r = d % 360; return r >= 180 ? r - 360 : r < -180 ? r + 360 : r; }
    public static double wrapDegrees(double d) { double r = d % 360; return r >= 180 ? r - 360 : r < -180 ? r + 360 : r; }
    public static float approachDegrees(float from, float to, float step) { float t = from + wrapDegrees(to - from); return from < t ? Math.min(from + step, t) : Math.max(from - step, t); }
}
