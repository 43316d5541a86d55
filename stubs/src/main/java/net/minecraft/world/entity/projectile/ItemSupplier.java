// Plain stand-in for Minecraft 1.21.1's ItemSupplier: holds state only; not the game's code.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.item.ItemStack;
public interface ItemSupplier {
    ItemStack getItem();
}
