// Plain stand-in for Minecraft 1.21.1's SkullBlockEntity: holds state only; not the game's code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SkullBlockEntity extends BlockEntity {
    public SkullBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SKULL, pos, state); }
}
