// Plain stand-in for Minecraft 1.21.1's DamageSources; not the game's code.
package net.minecraft.world.damagesource;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
public class DamageSources {
    private final Registry<DamageType> types;
    public DamageSources(RegistryAccess access) { this.types = access.registryOrThrow(Registries.DAMAGE_TYPE); }
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(types.getHolderOrThrow(key)); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(types.getHolderOrThrow(key), direct, causing); }
    /**
     * Each call here builds a new DamageSource, whereas the game's DamageSources builds the
     * generic, fall, drown, lava, magic and stalagmite sources once and returns those same
     * instances.
     */
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource stalagmite() { return source(DamageTypes.STALAGMITE); }
    public DamageSource fallingStalactite(Entity e) { return source(DamageTypes.FALLING_STALACTITE, e, e); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource thrown(Entity direct, @Nullable Entity causing) { return source(DamageTypes.THROWN, direct, causing); }
    public DamageSource fallingBlock(Entity e) { return source(DamageTypes.FALLING_BLOCK, e, e); }
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    public DamageSource fireworks(FireworkRocketEntity rocket, @Nullable Entity owner) { return source(DamageTypes.FIREWORKS, rocket, owner); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing); }
}
