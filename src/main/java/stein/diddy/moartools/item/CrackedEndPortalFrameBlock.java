/*
 * A plain block whose behaviour comes entirely from the properties passed in.
 */
package stein.diddy.moartools.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CrackedEndPortalFrameBlock extends Block {
	public CrackedEndPortalFrameBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
