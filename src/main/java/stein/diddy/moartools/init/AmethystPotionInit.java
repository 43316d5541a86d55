/*
 * Defines three potions carrying the crystal shatter effect, plus the brewing recipes that produce
 * them. registerPotions fills the static fields during potion registration.
 * registerBrewingRecipes, on the game bus, wraps those same instances as holders, so it relies on
 * registration having already run; otherwise the fields would still be null.
 */
package stein.diddy.moartools.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber
public class AmethystPotionInit {
    /**
     * All three fields are static, so each one starts null until registerPotions assigns it.
     */
    public static Potion CRYSTALIZING, CRYSTALIZING_LONG, CRYSTALIZING_STRONG = null;

    // Registered on the mod bus by MoarToolsMod; this class subscribes to the game bus for brewing
    public static void registerPotions(RegisterEvent event) {
        event.register(Registries.POTION, helper -> {
            // The base lasts 900 ticks (45 s) at amplifier 0. The long variant doubles that to
            // 1800 ticks, and the strong one trades down to 600 ticks at amplifier 1. The flags
            // make each potion non-ambient, with particles and an icon shown. All three share one
            // name string and differ only in registry id.
            CRYSTALIZING = new Potion("crystalizing", new MobEffectInstance[]{
                    new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 900, 0, false, true, true)
            });
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "crystalizing"), CRYSTALIZING);
            CRYSTALIZING_LONG = new Potion("crystalizing", new MobEffectInstance[]{
                    new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 1800, 0, false, true, true)
            });
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "crystalizing_long"), CRYSTALIZING_LONG);
            CRYSTALIZING_STRONG = new Potion("crystalizing", new MobEffectInstance[]{
                    new MobEffectInstance(MoarToolsModEffects.CRYSTAL_SHATTER, 600, 1, false, true, true)
            });
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "crystalizing_strong"), CRYSTALIZING_STRONG);
        });
    }

    @SubscribeEvent
    public static void registerBrewingRecipes(RegisterBrewingRecipesEvent event) {
        var builder = event.getBuilder();

        // An awkward potion plus amethyst quartz brews the base. Redstone and glowstone each start
        // from that base, giving the long and strong variants.
        builder.addMix(Potions.AWKWARD, MoarToolsModItems.AMETHYST_QUARTZ.get(), BuiltInRegistries.POTION.wrapAsHolder(CRYSTALIZING));
        builder.addMix(BuiltInRegistries.POTION.wrapAsHolder(CRYSTALIZING), Items.REDSTONE, BuiltInRegistries.POTION.wrapAsHolder(CRYSTALIZING_LONG));
        builder.addMix(BuiltInRegistries.POTION.wrapAsHolder(CRYSTALIZING), Items.GLOWSTONE_DUST, BuiltInRegistries.POTION.wrapAsHolder(CRYSTALIZING_STRONG));
    }
}
