// Plain stand-in for Minecraft 1.21.1's InteractionResult: holds state only; not the game's code.
package net.minecraft.world;
public enum InteractionResult {
    SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL;
    public boolean consumesAction() { return ordinal() < 4; }
    public static InteractionResult sidedSuccess(boolean client) { return client ? SUCCESS : CONSUME; }
}
