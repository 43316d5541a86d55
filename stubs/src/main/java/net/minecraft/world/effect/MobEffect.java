// Plain stand-in for Minecraft 1.21.1's MobEffect; not the game's code.
package net.minecraft.world.effect;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    public void onEffectStarted(LivingEntity entity, int amplifier) {}
    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    /**
     * An unregistered effect gives effect.unregistered here; the game's Util.makeDescriptionId
     * gives effect.unregistered_sadface.
     */
    public String getDescriptionId() { var k = BuiltInRegistries.MOB_EFFECT.getKey(this); return k == null ? "effect.unregistered" : "effect." + k.getNamespace() + "." + k.getPath(); }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
