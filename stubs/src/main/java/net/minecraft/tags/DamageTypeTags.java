// Plain stand-in for Minecraft 1.21.1's DamageTypeTags: vanilla damage type tags with their members; not the game's code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.mc(Registries.DAMAGE_TYPE, "is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.mc(Registries.DAMAGE_TYPE, "is_projectile", "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.mc(Registries.DAMAGE_TYPE, "bypasses_invulnerability", "fell_out_of_world", "generic_kill");
}
