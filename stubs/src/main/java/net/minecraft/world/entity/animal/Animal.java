// Plain stand-in for Minecraft 1.21.1's Animal: holds state only; not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public abstract class Animal extends AgeableMob {
    private int inLove;
    protected Animal(EntityType<? extends Animal> t, Level l) { super(t, l); }
    public abstract boolean isFood(ItemStack s);
    public void aiStep() { super.aiStep(); if (getAge() != 0) inLove = 0; if (inLove > 0) inLove--; }
    public InteractionResult mobInteract(Player p, InteractionHand hand) {
        ItemStack s = p.getItemInHand(hand);
        // Food given to a baby falls through to the parent class here; the game uses it to speed
        // the baby's growth.
        if (!isFood(s) || getAge() != 0 || inLove > 0) return super.mobInteract(p, hand);
        if (!p.getAbilities().instabuild) s.shrink(1);
        setInLove(p);
        return InteractionResult.SUCCESS;
    }
    public void setInLove(Player p) { inLove = 600; }
    public boolean isInLove() { return inLove > 0; }
    public boolean canMate(Animal o) { return o != this && o.getClass() == getClass() && isInLove() && o.isInLove(); }
    public void spawnChildFromBreeding(ServerLevel l, Animal partner) {
        AgeableMob c = getBreedOffspring(l, partner);
        if (c == null) return;
        c.setBaby(true);
        c.moveTo(getX(), getY(), getZ(), 0, 0);
        setAge(6000); partner.setAge(6000); inLove = 0; partner.inLove = 0;
        l.addFreshEntity(c);
    }
}
