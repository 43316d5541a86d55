// Plain stand-in for Minecraft 1.21.1's FoodData: a player's food level and saturation; not the game's code.
package net.minecraft.world.food;
/**
 * No exhaustion tick, unlike Minecraft's.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    public void eat(int nutrition, float saturation) { foodLevel = Math.min(foodLevel + nutrition, 20); saturationLevel = Math.min(saturationLevel + saturation, foodLevel); }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public float getSaturationLevel() { return saturationLevel; }
    public boolean needsFood() { return foodLevel < 20; }
}
