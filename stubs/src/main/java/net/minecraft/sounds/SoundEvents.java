// Plain stand-in for Minecraft 1.21.1's SoundEvents: vanilla sounds registered under their ids; not the game's code.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the sounds declared here are registered, so any other vanilla sound id is missing from the
 * sound registry, unlike the game's complete list.
 */
public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_BREAK = reg("block.amethyst_block.break");
    public static final SoundEvent AMETHYST_BLOCK_HIT = reg("block.amethyst_block.hit");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = reg("block.amethyst_block.resonate");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = reg("block.amethyst_cluster.break");
    public static final Holder<SoundEvent> ARMOR_EQUIP_CHAIN = holder("item.armor.equip_chain");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = holder("item.armor.equip_iron");
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("item.armor.equip_diamond");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");
    public static final Holder<SoundEvent> ARMOR_EQUIP_TURTLE = holder("item.armor.equip_turtle");
    public static final SoundEvent BEACON_DEACTIVATE = reg("block.beacon.deactivate");
    public static final SoundEvent CHICKEN_HURT = reg("entity.chicken.hurt");
    public static final SoundEvent CONDUIT_ATTACK_TARGET = reg("block.conduit.attack.target");
    public static final SoundEvent CREEPER_PRIMED = reg("entity.creeper.primed");
    public static final SoundEvent CROSSBOW_SHOOT = reg("item.crossbow.shoot");
    public static final SoundEvent DOLPHIN_AMBIENT = reg("entity.dolphin.ambient");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = reg("entity.elder_guardian.curse");
    public static final SoundEvent ENDERMAN_TELEPORT = reg("entity.enderman.teleport");
    public static final SoundEvent ENDER_PEARL_THROW = reg("entity.ender_pearl.throw");
    public static final SoundEvent END_PORTAL_FRAME_FILL = reg("block.end_portal_frame.fill");
    public static final SoundEvent END_PORTAL_SPAWN = reg("block.end_portal.spawn");
    public static final SoundEvent EVOKER_CAST_SPELL = reg("entity.evoker.cast_spell");
    public static final SoundEvent EVOKER_PREPARE_ATTACK = reg("entity.evoker.prepare_attack");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = reg("entity.evoker.prepare_summon");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = reg("entity.experience_orb.pickup");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = reg("entity.firework_rocket.launch");
    public static final SoundEvent FIRE_AMBIENT = reg("block.fire.ambient");
    public static final SoundEvent GENERIC_BURN = reg("entity.generic.burn");
    public static final SoundEvent GENERIC_EAT = reg("entity.generic.eat");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final SoundEvent GENERIC_SPLASH = reg("entity.generic.splash");
    public static final SoundEvent HOE_TILL = reg("item.hoe.till");
    public static final SoundEvent IRON_GOLEM_ATTACK = reg("entity.iron_golem.attack");
    public static final SoundEvent IRON_GOLEM_DEATH = reg("entity.iron_golem.death");
    public static final SoundEvent IRON_GOLEM_REPAIR = reg("entity.iron_golem.repair");
    public static final SoundEvent ITEM_BREAK = reg("entity.item.break");
    public static final SoundEvent ITEM_PICKUP = reg("entity.item.pickup");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = reg("entity.lightning_bolt.thunder");
    public static final SoundEvent POWDER_SNOW_BREAK = reg("block.powder_snow.break");
    public static final SoundEvent POWDER_SNOW_PLACE = reg("block.powder_snow.place");
    public static final Holder.Reference<SoundEvent> RAID_HORN = holder("event.raid.horn");
    public static final SoundEvent RAVAGER_ROAR = reg("entity.ravager.roar");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = reg("block.respawn_anchor.charge");
    public static final SoundEvent SAND_PLACE = reg("block.sand.place");
    public static final SoundEvent SHOVEL_FLATTEN = reg("item.shovel.flatten");
    public static final SoundEvent SHULKER_SHOOT = reg("entity.shulker.shoot");
    public static final SoundEvent SKELETON_SHOOT = reg("entity.skeleton.shoot");
    public static final SoundEvent SLIME_SQUISH_SMALL = reg("entity.slime.squish_small");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = holder("particle.soul_escape");
    public static final SoundEvent SPLASH_POTION_BREAK = reg("entity.splash_potion.break");
    public static final SoundEvent STONE_BREAK = reg("block.stone.break");
    public static final SoundEvent TOTEM_USE = reg("item.totem.use");
    public static final Holder<SoundEvent> TRIDENT_RIPTIDE_2 = holder("item.trident.riptide_2");
    public static final Holder<SoundEvent> TRIDENT_THROW = holder("item.trident.throw");
    public static final SoundEvent VILLAGER_YES = reg("entity.villager.yes");
    public static final SoundEvent WARDEN_SONIC_BOOM = reg("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_STEP = reg("entity.warden.step");
    public static final SoundEvent WARDEN_TENDRIL_CLICKS = reg("entity.warden.tendril_clicks");
    public static final SoundEvent WITCH_DRINK = reg("entity.witch.drink");
    public static final SoundEvent WITHER_AMBIENT = reg("entity.wither.ambient");
    public static final SoundEvent WITHER_DEATH = reg("entity.wither.death");
    public static final SoundEvent WITHER_HURT = reg("entity.wither.hurt");
    public static final SoundEvent WITHER_SPAWN = reg("entity.wither.spawn");
    private static SoundEvent reg(String id) { return holder(id).value(); }
    private static Holder.Reference<SoundEvent> holder(String id) { ResourceLocation l = ResourceLocation.withDefaultNamespace(id); return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, l, SoundEvent.createVariableRangeEvent(l)); }
}
