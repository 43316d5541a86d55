// Plain stand-in for Minecraft 1.21.1's SpawnEggItem: spawns its entity type where used; not the game's code.
package net.minecraft.world.item;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    private final int backgroundColor, highlightColor;
    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type; this.backgroundColor = backgroundColor; this.highlightColor = highlightColor;
    }
    public int getColor(int tintIndex) { return tintIndex == 0 ? backgroundColor : highlightColor; }
    /**
     * Ignores the stack in this stub and always gives the egg's own type, unlike the game, which
     * first takes an entity id from the stack's entity data.
     */
    public EntityType<?> getType(ItemStack stack) { return defaultType; }
    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        ItemStack stack = context.getItemInHand();
        BlockPos clicked = context.getClickedPos();
        Direction face = context.getClickedFace();
        BlockPos pos = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty() ? clicked : clicked.relative(face);
        if (getType(stack).spawn(server, stack, context.getPlayer(), pos, MobSpawnType.SPAWN_EGG, true, !clicked.equals(pos) && face == Direction.UP) != null) {
            stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
