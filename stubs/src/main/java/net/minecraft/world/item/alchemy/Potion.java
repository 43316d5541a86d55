// Plain stand-in for Minecraft 1.21.1's Potion: a name and its effects; not the game's code.
package net.minecraft.world.item.alchemy;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffectInstance;
public class Potion {
    @Nullable private final String name;
    private final List<MobEffectInstance> effects;
    public Potion(MobEffectInstance... effects) { this(null, effects); }
    public Potion(@Nullable String name, MobEffectInstance... effects) { this.name = name; this.effects = List.of(effects); }
    public List<MobEffectInstance> getEffects() { return effects; }
}
