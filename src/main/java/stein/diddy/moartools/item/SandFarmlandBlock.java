/*
 * A plain block with no behaviour beyond the properties it is given.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class SandFarmlandBlock extends Block {
	public SandFarmlandBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
