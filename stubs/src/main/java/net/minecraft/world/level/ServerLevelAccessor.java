// Plain stand-in for Minecraft 1.21.1's ServerLevelAccessor: a level access that knows its ServerLevel; not the game's code.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
