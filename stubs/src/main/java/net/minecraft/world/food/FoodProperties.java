// Plain stand-in for Minecraft 1.21.1's FoodProperties (+ Builder): holds state only; not the game's code.
package net.minecraft.world.food;
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        /**
         * The game's builder can halve this through fast(); here every food takes 1.6 seconds,
         * which is 32 ticks.
         */
        private final float eatSeconds = 1.6F;
        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationModifier(float s) { saturationModifier = s; return this; }
        public Builder alwaysEdible() { canAlwaysEat = true; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds); }
    }
}
