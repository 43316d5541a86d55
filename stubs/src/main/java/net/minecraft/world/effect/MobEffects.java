// Plain stand-in for Minecraft 1.21.1's MobEffects; not the game's code.
package net.minecraft.world.effect;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import static net.minecraft.world.effect.MobEffectCategory.*;
/**
 * Registers effects with category and colour only; the game's versions also carry attribute
 * modifiers, such as slowness lowering movement speed.
 */
public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = r("slowness", HARMFUL, 0x8bafe0), DIG_SPEED = r("haste", BENEFICIAL, 0xd9c043),
        DIG_SLOWDOWN = r("mining_fatigue", HARMFUL, 0x4a4217), DAMAGE_RESISTANCE = r("resistance", BENEFICIAL, 0x9146f0),
        WATER_BREATHING = r("water_breathing", BENEFICIAL, 0x98dac0), CONFUSION = r("nausea", HARMFUL, 0x551d4a), BLINDNESS = r("blindness", HARMFUL, 0x1f1f23),
        HUNGER = r("hunger", HARMFUL, 0x587653), WEAKNESS = r("weakness", HARMFUL, 0x484d48), WITHER = r("wither", HARMFUL, 0x736156),
        LEVITATION = r("levitation", HARMFUL, 0xceffff), CONDUIT_POWER = r("conduit_power", BENEFICIAL, 0x1dc2d1),
        DOLPHINS_GRACE = r("dolphins_grace", BENEFICIAL, 0x88a3be), HERO_OF_THE_VILLAGE = r("hero_of_the_village", BENEFICIAL, 0x44ff44),
        DARKNESS = r("darkness", HARMFUL, 0x292721);
    private static Holder<MobEffect> r(String id, MobEffectCategory cat, int color) { return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), new MobEffect(cat, color)); }
}
