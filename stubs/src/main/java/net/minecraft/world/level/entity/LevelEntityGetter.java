// Plain stand-in for Minecraft 1.21.1's LevelEntityGetter: look-up of a level's entities; not the game's code.
package net.minecraft.world.level.entity;

import java.util.UUID;
import javax.annotation.Nullable;

public interface LevelEntityGetter<T> {
    @Nullable T get(int id);
    @Nullable T get(UUID id);
}
