// Plain stand-in for Minecraft 1.21.1's EnderMan: stare anger and teleport events only; not the game's code.
package net.minecraft.world.entity.monster;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.EnderManAngerEvent;
public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().add(Attributes.MAX_HEALTH, 40).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 7).add(Attributes.FOLLOW_RANGE, 64).add(Attributes.STEP_HEIGHT, 1);
    }
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide && getTarget() == null)
            for (Player p : level().players()) if (p.isAlive() && !p.isCreative() && distanceToSqr(p) < 4096 && isLookingAtMe(p)) { setTarget(p); break; }
    }
    boolean isLookingAtMe(Player p) {
        Vec3 to = new Vec3(getX() - p.getX(), getEyeY() - p.getEyeY(), getZ() - p.getZ());
        double d = to.length();
        // Unlike the game's Enderman, this neither spares a player wearing a carved pumpkin nor
        // requires that player to have line of sight to it.
        return p.getViewVector(1).normalize().dot(to.normalize()) > 1 - 0.025 / d && !NeoForge.EVENT_BUS.post(new EnderManAngerEvent(this, p)).isCanceled();
    }
    public boolean hurt(DamageSource s, float amount) {
        if (isInvulnerableTo(s)) return false;
        if (!s.is(DamageTypeTags.IS_PROJECTILE)) {
            boolean hurt = super.hurt(s, amount);
            if (!level().isClientSide && !(s.getEntity() instanceof LivingEntity) && random.nextInt(10) != 0) teleport();
            return hurt;
        }
        for (int i = 0; i < 64; i++) if (teleport()) return true;
        return false;
    }
    protected boolean teleport() {
        if (level().isClientSide || !isAlive()) return false;
        BlockPos p = BlockPos.containing(getX() + (random.nextDouble() - 0.5) * 64, getY() + random.nextInt(64) - 32, getZ() + (random.nextDouble() - 0.5) * 64);
        while (p.getY() > level().getMinBuildHeight() && level().getBlockState(p.below()).isAir()) p = p.below();
        // The game's teleport also refuses spots in water and checks collision for the whole body.
        if (level().getBlockState(p.below()).isAir() || !level().getBlockState(p).isAir()) return false;
        EntityTeleportEvent.EnderEntity e = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(this, p.getX() + 0.5, p.getY(), p.getZ() + 0.5));
        if (e.isCanceled()) return false;
        teleportTo(e.getTargetX(), e.getTargetY(), e.getTargetZ());
        return true;
    }
}
