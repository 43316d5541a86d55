// Plain stand-in for Minecraft 1.21.1's LootTable: only its registry key is used; not the game's code.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
