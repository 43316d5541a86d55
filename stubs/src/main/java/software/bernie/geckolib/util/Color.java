// Plain stand-in for GeckoLib 4.7.1's Color; not GeckoLib's code.
package software.bernie.geckolib.util;

public class Color {
    public static final Color WHITE = ofARGB(255, 255, 255, 255);
    private final int argb;
    public Color(int argb) { this.argb = argb; }
    public static Color ofARGB(int a, int r, int g, int b) { return new Color((a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255)); }
    public static Color ofRGBA(float r, float g, float b, float a) { return ofARGB((int) (a * 255 + 0.5F), (int) (r * 255 + 0.5F), (int) (g * 255 + 0.5F), (int) (b * 255 + 0.5F)); }
}
