/*
 * Defines the emerald equipment set: a tool tier, an armor material registered through
 * RegisterEvent, item subclasses for five tools and four armor pieces, and a server-side tick
 * handler for the set bonus. All five tools read the static EMERALD_TIER. The armor pieces read
 * EMERALD_ARMOR_MATERIAL, which stays null until registerArmorMaterial's callback has run, so
 * armor items have to be constructed after that. Every 40 ticks the handler counts the emerald
 * pieces a player wears. It uses that count to size a box of villagers to buff, and adds an effect
 * on the player when all four pieces are worn.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import stein.diddy.moartools.init.MoarToolsModItems;

@EventBusSubscriber
public abstract class EmeraldItem {

    /**
     * Shared by all five emerald tools: 1561 uses, mining speed 8, enchantability 10, and a 3.0
     * damage bonus that each tool's createAttributes call adds to the tool's own bonus.
     */
    public static final Tier EMERALD_TIER = new Tier() {
        public int getUses() {
            return 1561;
        }

        public float getSpeed() {
            return 8.0F;
        }

        public float getAttackDamageBonus() {
            return 3.0F;
        }

        // Only blocks in the diamond tool's incorrect tag are denied drops, so these tools harvest
        // the same blocks a diamond tool does.
        public TagKey<Block> getIncorrectBlocksForDrops() {
            return BlockTags.INCORRECT_FOR_DIAMOND_TOOL;
        }

        public int getEnchantmentValue() {
            return 10;
        }

        // PURE_EMERALD is looked up each time the repair ingredient is requested, so that item
        // must already be registered whenever this is called.
        public Ingredient getRepairIngredient() {
            return Ingredient.of(new ItemStack(MoarToolsModItems.PURE_EMERALD.get()));
        }
    };

    // Set once the armor material has been registered
    public static Holder<ArmorMaterial> EMERALD_ARMOR_MATERIAL = null;

    // Registered on the mod bus by MoarToolsMod; this class subscribes to the game bus for the player tick
    public static void registerArmorMaterial(RegisterEvent evt) {
        evt.register(Registries.ARMOR_MATERIAL, helper -> {
            // Defense per armor slot, with BODY included alongside the four humanoid slots. The
            // arguments after the map are enchantment value 10, the diamond equip sound, a lazily
            // resolved repair ingredient, one texture layer, toughness 2.0 and knockback
            // resistance 0.1.
            ArmorMaterial mat = new ArmorMaterial(Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                map.put(ArmorItem.Type.BOOTS,      3);
                map.put(ArmorItem.Type.LEGGINGS,   6);
                map.put(ArmorItem.Type.CHESTPLATE, 8);
                map.put(ArmorItem.Type.HELMET,     3);
                map.put(ArmorItem.Type.BODY,       8);
            }),
                10,
                SoundEvents.ARMOR_EQUIP_DIAMOND,
                () -> Ingredient.of(new ItemStack(MoarToolsModItems.PURE_EMERALD.get())),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "emerald_humanoid"))),
                2.0F,
                0.1F
            );
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "emerald"), mat);
            // Taken after helper.register, so the holder wraps the same instance that was handed
            // to the registry; EmeraldArmor reads this field when each piece is built.
            EMERALD_ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(mat);
        });
    }

    public static class Sword extends SwordItem {
        public Sword() {
            // With EMERALD_TIER's 3.0 bonus, the 3 here gives a damage modifier of 6, and -2.4 is
            // the attack speed modifier.
            super(EMERALD_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                    .attributes(SwordItem.createAttributes(EMERALD_TIER, 3, -2.4F)));
        }
    }

    public static class Pickaxe extends PickaxeItem {
        public Pickaxe() {
            super(EMERALD_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                    .attributes(PickaxeItem.createAttributes(EMERALD_TIER, 1.0F, -2.8F)));
        }
    }

    public static class Axe extends AxeItem {
        public Axe() {
            super(EMERALD_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                    .attributes(AxeItem.createAttributes(EMERALD_TIER, 5.0F, -3.0F)));
        }
    }

    public static class Shovel extends ShovelItem {
        public Shovel() {
            super(EMERALD_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                    .attributes(ShovelItem.createAttributes(EMERALD_TIER, 1.5F, -3.0F)));
        }
    }

    public static class Hoe extends HoeItem {
        public Hoe() {
            // The -3.0 cancels the tier's 3.0, so the hoe adds no attack damage, and 0.0 leaves
            // attack speed unchanged.
            super(EMERALD_TIER, new Item.Properties().rarity(Rarity.UNCOMMON)
                    .attributes(HoeItem.createAttributes(EMERALD_TIER, -3.0F, 0.0F)));
        }
    }

    public static class EmeraldArmor extends ArmorItem {
        public EmeraldArmor(ArmorItem.Type type) {
            // Reads EMERALD_ARMOR_MATERIAL as it is at construction time, which is null unless the
            // registration callback has already run. Durability comes from the slot type scaling
            // the factor 33, so each slot gets its own maximum.
            super(EMERALD_ARMOR_MATERIAL,
                    type,
                    new Item.Properties().rarity(Rarity.UNCOMMON).durability(type.getDurability(33)));
        }
    }

    /**
     * These fixed-slot subclasses give each piece a no-argument constructor, and every one counts
     * toward the set bonus because emeraldPiecesWorn tests for EmeraldArmor.
     */
    public static class Helmet     extends EmeraldArmor { public Helmet()     { super(ArmorItem.Type.HELMET);     } }
    public static class Chestplate extends EmeraldArmor { public Chestplate() { super(ArmorItem.Type.CHESTPLATE); } }
    public static class Leggings   extends EmeraldArmor { public Leggings()   { super(ArmorItem.Type.LEGGINGS);   } }
    public static class Boots      extends EmeraldArmor { public Boots()      { super(ArmorItem.Type.BOOTS);      } }

    // ── Emerald Set Bonus ─────────────────────────────────────────────────
    // Each emerald piece worn adds 8 blocks to the radius in which villagers
    // get Resistance, and one level to that Resistance.
    // Full set (4/4): also applies Hero of the Village (60 ticks) to player.

    public static int emeraldPiecesWorn(Player player) {
        // Counts the player's armor slots whose stack holds any EmeraldArmor item; empty slots and
        // other armor add nothing, so the result runs from 0 up to the number of armor slots.
        int count = 0;
        for (ItemStack stack : player.getInventory().armor) {
            if (stack.getItem() instanceof EmeraldArmor) count++;
        }
        return count;
    }

    public static boolean isWearingFullSet(Player player) {
        // True only when exactly four of the counted armor slots hold emerald pieces.
        return emeraldPiecesWorn(player) == 4;
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Effects are applied only on the server, and that is what makes the ServerLevel cast
        // below valid.
        if (player.level().isClientSide) return;
        // Effects last 60 ticks and are renewed every 40, so they stay active while the armor is
        // worn. After the armor comes off they run out 20 to 60 ticks later.
        if (player.tickCount % 40 != 0) return; // refresh every 2 seconds

        int pieces = emeraldPiecesWorn(player);
        // With no pieces there would be a zero radius and a negative amplifier, so the handler
        // stops here.
        if (pieces == 0) return;

        // Each extra piece extends the villager buff radius
        int radius = 8 * pieces;
        ServerLevel level = (ServerLevel) player.level();
        // Resistance level rises with each piece worn
        level.getEntitiesOfClass(AbstractVillager.class,
                new AABB(player.blockPosition()).inflate(radius))
                .forEach(v -> v.addEffect(new MobEffectInstance(
                        MobEffects.DAMAGE_RESISTANCE, 60, pieces - 1, false, false, true)));

        // Full set bonus — player gets Hero of the Village
        if (isWearingFullSet(player)) {
            // Amplifier 0 is the first level of Hero of the Village, renewed on the same 40-tick
            // cycle as the villager buff.
            player.addEffect(new MobEffectInstance(
                    MobEffects.HERO_OF_THE_VILLAGE, 60, 0, false, false, true));
        }
    }
}
