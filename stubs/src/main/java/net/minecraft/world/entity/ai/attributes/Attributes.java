// Plain stand-in for Minecraft 1.21.1's Attributes; not the game's code.
package net.minecraft.world.entity.ai.attributes;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
/**
 * Declares only some of the game's attributes (there is no gravity, scale or luck, for example),
 * and none is marked syncable as several are in the game.
 */
public class Attributes {
    public static final Holder<Attribute> ARMOR = r("armor", 0, 0, 30), ARMOR_TOUGHNESS = r("armor_toughness", 0, 0, 20),
        ATTACK_DAMAGE = r("attack_damage", 2, 0, 2048), ATTACK_KNOCKBACK = r("attack_knockback", 0, 0, 5), ATTACK_SPEED = r("attack_speed", 4, 0, 1024),
        FOLLOW_RANGE = r("follow_range", 32, 0, 2048), KNOCKBACK_RESISTANCE = r("knockback_resistance", 0, 0, 1),
        MAX_HEALTH = r("max_health", 20, 1, 1024), MOVEMENT_SPEED = r("movement_speed", 0.7, 0, 1024), STEP_HEIGHT = r("step_height", 0.6, 0, 10),
        FLYING_SPEED = r("flying_speed", 0.4, 0, 1024), JUMP_STRENGTH = r("jump_strength", 0.42, 0, 32), SAFE_FALL_DISTANCE = r("safe_fall_distance", 3, -1024, 1024),
        FALL_DAMAGE_MULTIPLIER = r("fall_damage_multiplier", 1, 0, 100), SPAWN_REINFORCEMENTS_CHANCE = r("zombie.spawn_reinforcements", 0, 0, 1);
    private static Holder<Attribute> r(String id, double def, double min, double max) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(id = id.contains(".") ? id : "generic." + id), new RangedAttribute("attribute.name." + id, def, min, max));
    }
}
