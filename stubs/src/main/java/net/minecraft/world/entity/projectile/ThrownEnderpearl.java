// Plain stand-in for Minecraft 1.21.1's ThrownEnderpearl: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
public class ThrownEnderpearl extends ThrowableItemProjectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> t, Level l) { super(t, l); }
    public ThrownEnderpearl(Level l, LivingEntity shooter) { super(EntityType.ENDER_PEARL, shooter, l); }
    protected Item getDefaultItem() { return Items.ENDER_PEARL; }
    protected void onHit(HitResult r) {
        super.onHit(r);
        Entity o = getOwner();
        // Unlike the game, this runs on both sides and has no endermite chance or sleeping-player
        // check.
        if (o != null && o.isAlive() && o.level() == level()) { o.teleportTo(getX(), getY(), getZ()); o.resetFallDistance(); if (o instanceof Player) o.hurt(damageSources().fall(), 5); }
        discard();
    }
}
