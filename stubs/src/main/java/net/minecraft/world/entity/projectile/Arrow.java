// Plain stand-in for Minecraft 1.21.1's Arrow: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public class Arrow extends AbstractArrow {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    public Arrow(EntityType<? extends Arrow> t, Level l) { super(t, l); }
    public Arrow(Level l, LivingEntity owner, ItemStack pickupItem, @Nullable ItemStack weapon) { super(EntityType.ARROW, owner, l, pickupItem, weapon); }
    public void addEffect(MobEffectInstance e) { effects.add(e); }
    /**
     * Applies only effects added with addEffect; the game's arrow also applies its potion
     * contents.
     */
    protected void doPostHurtEffects(LivingEntity target) {
        for (MobEffectInstance e : effects) target.addEffect(new MobEffectInstance(e), getOwner() != null ? getOwner() : this);
    }
}
