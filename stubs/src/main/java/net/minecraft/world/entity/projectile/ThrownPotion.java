// Plain stand-in for Minecraft 1.21.1's ThrownPotion: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> t, Level l) { super(t, l); }
    public ThrownPotion(Level l, LivingEntity shooter) { super(EntityType.POTION, shooter, l); }
    protected Item getDefaultItem() { return Items.SPLASH_POTION; }
    protected double getDefaultGravity() { return 0.05; }
    protected void onHit(HitResult r) {
        super.onHit(r);
        // The game shortens each effect with distance and gives the full effect only on a direct
        // hit; here every entity in range gets the full effect.
        for (MobEffectInstance e : getItem().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects())
            for (LivingEntity le : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4, 2, 4)))
                if (distanceToSqr(le) < 16) le.addEffect(new MobEffectInstance(e), getOwner());
        discard();
    }
}
