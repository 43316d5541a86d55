package stein.diddy.moartools.item;

import net.minecraft.world.level.block.SkullBlock;

public class AmethystCreeperSkullType implements SkullBlock.Type {
    public static final AmethystCreeperSkullType INSTANCE = new AmethystCreeperSkullType();

    static {
        // Register in the existing TYPES map via the interface constant
        SkullBlock.Type.TYPES.put("amethyst_creeper", INSTANCE);
    }

    private AmethystCreeperSkullType() {}

    @Override
    public String getSerializedName() {
        // This must match the key used in the TYPES map above.
        return "amethyst_creeper";
    }
}
