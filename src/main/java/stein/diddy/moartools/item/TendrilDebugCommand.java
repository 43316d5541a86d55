/*
 * Debug command handlers that build Devourer test scenes at the command source's position and send
 * a success message to the sender. Each handler returns 1 as its command result.
 */
package stein.diddy.moartools.item;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.MoarToolsMod;
import stein.diddy.moartools.init.MoarToolsModEntities;

public final class TendrilDebugCommand {

    private TendrilDebugCommand() {}

    /** Spawn Devourer + iron golems as targets */
    public static int spawnMultiTargetTest(CommandSourceStack src) {
        ServerLevel sl = src.getLevel();
        Vec3 pos = src.getPosition();

        // Spawn the Devourer
        TheDevourerEntity boss = new TheDevourerEntity(
                MoarToolsModEntities.THE_DEVOURER.get(), sl);
        // The boss spawns 5 blocks along +x from the source, facing yaw 180.
        boss.moveTo(pos.x + 5, pos.y, pos.z, 180, 0);
        boss.finalizeSpawn(sl, sl.getCurrentDifficultyAt(boss.blockPosition()),
                MobSpawnType.COMMAND, null);
        sl.addFreshEntity(boss);

        // Spawn 3 iron golems around it as targets
        for (int i = 0; i < 3; i++) {
            // The angles are 0°, 120° and 240°, so the golems stand 8 blocks from the source at
            // (8, 0), (−4, 6.93) and (−4, −6.93) in x and z. The first golem is 3 blocks past the
            // boss.
            double angle = (double) i / 3 * Math.PI * 2;
            IronGolem golem = new IronGolem(EntityType.IRON_GOLEM, sl);
            golem.moveTo(pos.x + Math.cos(angle) * 8, pos.y, pos.z + Math.sin(angle) * 8, 0, 0);
            golem.finalizeSpawn(sl, sl.getCurrentDifficultyAt(golem.blockPosition()),
                    MobSpawnType.COMMAND, null);
            sl.addFreshEntity(golem);
        }

        src.sendSuccess(() -> Component.literal("[Debug] Spawned Devourer + 3 iron golems as targets"), false);
        return 1;
    }

    /** Spawn Devourer + force a tendril attack */
    public static int spawnTendrilTest(CommandSourceStack src) {
        ServerLevel sl = src.getLevel();
        Vec3 pos = src.getPosition();

        TheDevourerEntity boss = new TheDevourerEntity(
                MoarToolsModEntities.THE_DEVOURER.get(), sl);
        boss.moveTo(pos.x + 5, pos.y, pos.z, 180, 0);
        boss.finalizeSpawn(sl, sl.getCurrentDifficultyAt(boss.blockPosition()),
                MobSpawnType.COMMAND, null);
        sl.addFreshEntity(boss);

        // Force the tendril attack after a short delay
        MoarToolsMod.queueServerWork(2, () -> {
            // This check is needed because the boss may be killed or removed before the queued
            // task runs.
            if (boss.isAlive()) boss.forceTendrilAttack(sl);
        });

        src.sendSuccess(() -> Component.literal("[Debug] Spawned Devourer with tendril attack"), false);
        return 1;
    }
}
