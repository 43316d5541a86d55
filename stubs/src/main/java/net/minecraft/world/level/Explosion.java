// Plain stand-in for Minecraft 1.21.1's Explosion: the blocks and entities in its radius; fires ExplosionEvent.Detonate; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final DamageSource damageSource;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK }
    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction bi) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire; blockInteraction = bi;
        damageSource = level.damageSources().explosion(source, getIndirectSourceEntity());
    }
    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(x, y, z);
        // It takes every non-air block within the radius whose resistance is under 1200, even for
        // TRIGGER_BLOCK; the game instead casts rays weakened by resistance, and for TRIGGER_BLOCK
        // it only triggers blocks.
        if (blockInteraction != BlockInteraction.KEEP)
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r)))
                if (Vec3.atCenterOf(p).distanceToSqr(x, y, z) <= radius * radius && !level.getBlockState(p).isAir() && level.getBlockState(p).getBlock().getExplosionResistance() < 1200) toBlow.add(p.immutable());
        double d = radius * 2;
        List<Entity> hit = level.getEntities(source, new AABB(x - d, y - d, z - d, x + d, y + d, z + d));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        for (Entity e : hit) {
            // There is no cover check, unlike the game, which scales impact by how much of the
            // entity is exposed.
            double impact = 1 - Math.sqrt(e.distanceToSqr(x, y, z)) / d;
            if (impact <= 0) continue;
            e.hurt(damageSource, (float) ((impact * impact + impact) / 2 * 7 * d + 1));
            Vec3 push = e.position().subtract(x, y, z).normalize().scale(impact);
            e.setDeltaMovement(e.getDeltaMovement().add(push));
        }
    }
    public void finalizeExplosion(boolean spawnParticles) {
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4, 0.7f + level.random.nextFloat() * 0.3f);
        if (spawnParticles) level.addParticle(radius >= 2 ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION, x, y, z, 1, 0, 0);
        if (blockInteraction == BlockInteraction.KEEP) return;
        // It never places fire, even when fire is true, unlike the game.
        for (BlockPos p : toBlow) level.destroyBlock(p, blockInteraction != BlockInteraction.DESTROY_WITH_DECAY || level.random.nextFloat() < 1 / radius, source);
    }
    public List<BlockPos> getToBlow() { return toBlow; }
    public Vec3 center() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public boolean fire() { return fire; }
    @Nullable public Entity getDirectSourceEntity() { return source; }
    @Nullable public LivingEntity getIndirectSourceEntity() { return source instanceof LivingEntity l ? l : null; }
}
