// Plain stand-in for Minecraft 1.21.1's DefaultAttributes; not the game's code.
package net.minecraft.world.entity.ai.attributes;
import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import static net.minecraft.world.entity.EntityType.*;
/**
 * Covers only the listed entity types, and put keeps the map open to changes, whereas the game's
 * table is an immutable map built once with no public way to add to it.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    static {
        put(PLAYER, Player.createAttributes().build());
        AttributeSupplier z = Zombie.createAttributes().build(), s = AbstractSkeleton.createAttributes().build(), m = Monster.createMonsterAttributes().build();
        for (EntityType<? extends LivingEntity> t : List.of(ZOMBIE, HUSK, DROWNED, ZOMBIE_VILLAGER)) put(t, z);
        for (EntityType<? extends LivingEntity> t : List.of(SKELETON, STRAY, WITHER_SKELETON)) put(t, s);
        put(SLIME, m); put(PHANTOM, m);
        put(BOGGED, Bogged.createAttributes().build()); put(CREEPER, Creeper.createAttributes().build()); put(ENDERMAN, EnderMan.createAttributes().build());
        put(BLAZE, Blaze.createAttributes().build()); put(GUARDIAN, Guardian.createAttributes().build()); put(PILLAGER, Pillager.createAttributes().build());
        put(VINDICATOR, Vindicator.createAttributes().build()); put(WITCH, Witch.createAttributes().build()); put(WITHER, WitherBoss.createAttributes().build());
        put(DOLPHIN, Dolphin.createAttributes().build()); put(IRON_GOLEM, IronGolem.createAttributes().build()); put(VILLAGER, Villager.createAttributes().build());
        put(GLOW_SQUID, Squid.createAttributes().build()); put(MAGMA_CUBE, MagmaCube.createAttributes().build()); put(MOOSHROOM, MushroomCow.createAttributes().build());
        put(PUFFERFISH, Pufferfish.createAttributes().build()); put(SKELETON_HORSE, SkeletonHorse.createAttributes().build());
    }
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
