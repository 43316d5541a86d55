// Plain stand-in for Minecraft 1.21.1's GlowSquid; not the game's code.
package net.minecraft.world.entity;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.level.Level;
public class GlowSquid extends Squid {
    public GlowSquid(EntityType<? extends GlowSquid> type, Level level) { super(type, level); }
}
