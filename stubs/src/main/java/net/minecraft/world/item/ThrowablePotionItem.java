// Plain stand-in for Minecraft 1.21.1's ThrowablePotionItem (splash and lingering potions): use throws a ThrownPotion; not the game's code.
package net.minecraft.world.item;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
public class ThrowablePotionItem extends Item {
    public ThrowablePotionItem(Properties properties) { super(properties); }
    /**
     * Awards no item-used statistic in this stub, unlike the game, which does on each throw.
     */
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            ThrownPotion potion = new ThrownPotion(level, player);
            potion.setItem(stack);
            potion.shootFromRotation(player, player.getXRot(), player.getYRot(), -20F, 0.5F, 1F);
            level.addFreshEntity(potion);
        }
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
