// Plain stand-in for Minecraft 1.21.1's MushroomCow: holds state; shears drop its mushrooms and remove it (no cow left); not the game's code.
package net.minecraft.world.entity.animal;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class MushroomCow extends Animal {
    public MushroomCow(EntityType<? extends MushroomCow> t, Level l) { super(t, l); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10).add(Attributes.MOVEMENT_SPEED, 0.2); }
    public boolean isFood(ItemStack s) { return s.is(Items.WHEAT); }
    public boolean readyForShearing() { return isAlive() && !isBaby(); }
    public InteractionResult mobInteract(Player p, InteractionHand hand) {
        ItemStack s = p.getItemInHand(hand);
        if (!s.is(Items.SHEARS) || !readyForShearing()) return super.mobInteract(p, hand);
        // Always drops red mushrooms; the game drops brown ones for a brown mooshroom.
        spawnAtLocation(new ItemStack(Items.RED_MUSHROOM, 5));
        discard();
        s.hurtAndBreak(1, p, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.SUCCESS;
    }
    public MushroomCow getBreedOffspring(ServerLevel level, AgeableMob partner) { return EntityType.MOOSHROOM.create(level); }
}
