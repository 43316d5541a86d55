// Plain stand-in for Minecraft 1.21.1's Climate: the noise-parameter ranges a biome is placed in; not the game's code.
package net.minecraft.world.level.biome;

public class Climate {
    public static long quantizeCoord(float f) { return (long) (f * 10000); }
    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
    }
    public record Parameter(long min, long max) {
        public static Parameter point(float v) { return span(v, v); }
        /**
         * There is no check that min does not exceed max, unlike the game, which throws
         * IllegalArgumentException.
         */
        public static Parameter span(float min, float max) { return new Parameter(quantizeCoord(min), quantizeCoord(max)); }
    }
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, long offset) {}
}
