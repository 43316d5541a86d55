// Plain stand-in for Minecraft 1.21.1's Fallable: hooks a falling block entity calls; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface Fallable {
    default void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, FallingBlockEntity entity) {}
    default void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity entity) {}
    default DamageSource getFallDamageSource(Entity entity) { return entity.damageSources().fallingBlock(entity); }
}
