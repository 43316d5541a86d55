// Plain stand-in for Minecraft 1.21.1's SkullBlock: skull type, rotation and power state, with a skull block entity; not the game's code.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Placement leaves rotation at 0 because getStateForPlacement isn't overridden, unlike the game's,
 * which turns the skull to face the placer.
 */
public class SkullBlock extends BaseEntityBlock {
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    private final Type type;
    public SkullBlock(Type type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any().setValue(ROTATION, 0).setValue(POWERED, false));
    }
    @Override public MapCodec<? extends SkullBlock> codec() { return simpleCodec(p -> new SkullBlock(type, p)); }
    public Type getType() { return type; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SkullBlockEntity(pos, state); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(ROTATION, POWERED); }
    public interface Type extends StringRepresentable {
        Map<String, Type> TYPES = new HashMap<>();
    }
}
