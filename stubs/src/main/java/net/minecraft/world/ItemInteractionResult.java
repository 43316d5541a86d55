// Plain stand-in for Minecraft 1.21.1's ItemInteractionResult: holds state only; not the game's code.
package net.minecraft.world;
public enum ItemInteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS_TO_DEFAULT_BLOCK_INTERACTION, SKIP_DEFAULT_BLOCK_INTERACTION, FAIL;
    public boolean consumesAction() { return ordinal() < 3; }
    public InteractionResult result() {
        switch (this) {
            case SUCCESS: return InteractionResult.SUCCESS;
            case CONSUME: return InteractionResult.CONSUME;
            case CONSUME_PARTIAL: return InteractionResult.CONSUME_PARTIAL;
            case FAIL: return InteractionResult.FAIL;
            default: return InteractionResult.PASS;
        }
    }
    public static ItemInteractionResult sidedSuccess(boolean client) { return client ? SUCCESS : CONSUME; }
}
