// Plain stand-in for Minecraft 1.21.1's ItemParticleOption: type and item stack; not the game's code.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack item;
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) { this.type = type; this.item = item; }
    public ItemStack getItem() { return item; }
    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
