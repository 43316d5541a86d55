// Plain stand-in for Minecraft 1.21.1's Enchantments: the vanilla keys the mod names, with their max levels; not the game's code.
package net.minecraft.world.item.enchantment;
import java.util.*;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public class Enchantments {
    private static final Map<ResourceKey<Enchantment>, Integer> MAX = new LinkedHashMap<>();
    public static final ResourceKey<Enchantment> PROTECTION = key("protection", 4),
        FIRE_PROTECTION = key("fire_protection", 4),
        FEATHER_FALLING = key("feather_falling", 4),
        SHARPNESS = key("sharpness", 5),
        SMITE = key("smite", 5),
        LOOTING = key("looting", 3),
        EFFICIENCY = key("efficiency", 5),
        SILK_TOUCH = key("silk_touch", 1),
        UNBREAKING = key("unbreaking", 3),
        FORTUNE = key("fortune", 3),
        POWER = key("power", 5),
        PUNCH = key("punch", 2),
        FLAME = key("flame", 1),
        INFINITY = key("infinity", 1),
        RIPTIDE = key("riptide", 3),
        CHANNELING = key("channeling", 1),
        IMPALING = key("impaling", 5),
        MULTISHOT = key("multishot", 1),
        QUICK_CHARGE = key("quick_charge", 3),
        PIERCING = key("piercing", 4),
        DENSITY = key("density", 5),
        BREACH = key("breach", 4),
        MENDING = key("mending", 1);
    private static ResourceKey<Enchantment> key(String id, int max) {
        ResourceKey<Enchantment> k = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
        MAX.put(k, max);
        return k;
    }
    /**
     * Registers only a description and maximum level for each listed key in this stub, unlike the
     * game, whose bootstrap also defines costs, weights, supported items, exclusions and effects.
     */
    public static void bootstrap(BiConsumer<ResourceKey<Enchantment>, Enchantment> register) {
        MAX.forEach((k, m) -> register.accept(k, new Enchantment(Component.translatable("enchantment.minecraft." + k.location().getPath()), m)));
    }
}
