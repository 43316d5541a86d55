/*
 * Defines a tool tier shared by four tools, an armor material registered during mod loading, and
 * item classes whose server-side ticks and hits give water-based bonuses. registerArmorMaterial
 * fills the static ARMOR_MATERIAL holder, which the armor constructor reads, so armor items must
 * be created only after that callback has run. Armor gives effects only while worn in its own slot
 * in water, with the full-set bonus driven by the chestplate alone. The pickaxe, axe and shovel
 * share grantUnderwaterHaste.
 */
package stein.diddy.moartools.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "moar_tools", bus = EventBusSubscriber.Bus.MOD)
public final class PrismarineItems {
    /**
     * Null until the armor-material registration callback runs; the armor constructor reads
     * whatever it holds at that moment.
     */
    public static Holder<ArmorMaterial> ARMOR_MATERIAL;

    /**
     * Shared tier: its 3.0 attack bonus is added to each tool's own damage in createAttributes,
     * and using diamond's incorrect-block tag gives it diamond's harvest level.
     */
    public static final Tier PRISMARINE_TIER = new Tier() {
        @Override
        public int getUses() {
            return 900;
        }

        @Override
        public float getSpeed() {
            return 7.5F;
        }

        @Override
        public float getAttackDamageBonus() {
            return 3.0F;
        }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            return BlockTags.INCORRECT_FOR_DIAMOND_TOOL;
        }

        @Override
        public int getEnchantmentValue() {
            return 18;
        }

        @Override
        public Ingredient getRepairIngredient() {
            return Ingredient.of(Items.PRISMARINE_SHARD);
        }
    };

    private PrismarineItems() {
    }

    @SubscribeEvent
    public static void registerArmorMaterial(RegisterEvent event) {
        // RegisterEvent fires once per registry; passing the armor-material key makes this
        // callback run only for that registry.
        event.register(BuiltInRegistries.ARMOR_MATERIAL.key(), helper -> {
            EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
            defense.put(ArmorItem.Type.HELMET, 3);
            defense.put(ArmorItem.Type.CHESTPLATE, 7);
            defense.put(ArmorItem.Type.LEGGINGS, 6);
            defense.put(ArmorItem.Type.BOOTS, 3);
            // BODY is the animal-armor slot and gets the chestplate's 7.
            defense.put(ArmorItem.Type.BODY, 7);
            // After the defense map come enchantability 18, the equip sound, the repair
            // ingredient, one texture layer sharing the material's id, toughness 1.0 and knockback
            // resistance 0.05.
            ArmorMaterial material = new ArmorMaterial(
                    defense,
                    18,
                    SoundEvents.ARMOR_EQUIP_TURTLE,
                    () -> Ingredient.of(Items.PRISMARINE_SHARD),
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("moar_tools", "prismarine"))),
                    1.0F,
                    0.05F
            );
            helper.register(ResourceLocation.fromNamespaceAndPath("moar_tools", "prismarine"), material);
            ARMOR_MATERIAL = BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
        });
    }

    public static final class PrismarineArmorItem extends ArmorItem {
        public PrismarineArmorItem(Type type) {
            // getDurability(32) scales each slot's base durability by 32, so pieces differ in
            // durability.
            super(ARMOR_MATERIAL, type, new Item.Properties().rarity(Rarity.UNCOMMON).durability(type.getDurability(32)));
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            if (level.isClientSide || !(entity instanceof Player player)) {
                return;
            }
            // Reference comparison: inventoryTick also runs for a piece sitting in the bag, and
            // only the exact stack worn in this piece's slot may grant effects, and only in water
            // or a bubble column.
            if (player.getItemBySlot(getType().getSlot()) != stack || !player.isInWaterOrBubble()) {
                return;
            }
            if (getType() == Type.HELMET) {
                // Renewed every tick while the conditions hold, so the 220 ticks only start to run
                // out after leaving water; the flags hide particles but keep the icon.
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 220, 0, false, false, true));
            }
            // Only the chestplate checks the full set, so the set bonus is applied once per tick
            // rather than once per piece.
            if (getType() == Type.CHESTPLATE && wearingFullSet(player)) {
                player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 60, 0, false, false, true));
                player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, false, false, true));
            }
        }
    }

    public static final class PrismarineSwordItem extends SwordItem {
        public PrismarineSwordItem() {
            // Damage modifier is 3.0 plus the tier's 3.0, so +6; the speed modifier is -2.3.
            super(PRISMARINE_TIER, new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
                    .attributes(SwordItem.createAttributes(PRISMARINE_TIER, 3.0F, -2.3F)));
        }

        @Override
        public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            boolean result = super.hurtEnemy(stack, target, attacker);
            if (!attacker.level().isClientSide && target.isInWaterRainOrBubble()) {
                // The melee hit just opened an invulnerability window that would ignore or shrink
                // the 3-point magic hit, so the window is cleared first.
                target.invulnerableTime = 0; // the bonus lands on top of the melee hit
                target.hurt(attacker.damageSources().magic(), 3.0F);
            }
            return result;
        }
    }

    public static final class PrismarinePickaxeItem extends PickaxeItem {
        public PrismarinePickaxeItem() {
            super(PRISMARINE_TIER, new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
                    .attributes(PickaxeItem.createAttributes(PRISMARINE_TIER, 1.0F, -2.7F)));
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            grantUnderwaterHaste(level, entity, selected);
        }
    }

    public static final class PrismarineAxeItem extends AxeItem {
        public PrismarineAxeItem() {
            super(PRISMARINE_TIER, new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
                    .attributes(AxeItem.createAttributes(PRISMARINE_TIER, 5.0F, -3.0F)));
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            grantUnderwaterHaste(level, entity, selected);
        }
    }

    public static final class PrismarineShovelItem extends ShovelItem {
        public PrismarineShovelItem() {
            super(PRISMARINE_TIER, new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
                    .attributes(ShovelItem.createAttributes(PRISMARINE_TIER, 1.5F, -3.0F)));
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            super.inventoryTick(stack, level, entity, slot, selected);
            grantUnderwaterHaste(level, entity, selected);
        }
    }

    static void grantUnderwaterHaste(Level level, Entity entity, boolean selected) {
        if (level.isClientSide || !selected || !(entity instanceof Player player) || !player.isInWaterOrBubble()) {
            return;
        }
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 40, 0, false, false, true));
    }

    /**
     * True only if head, chest, legs and feet each hold a PrismarineArmorItem; BODY is not
     * checked, and the first failing slot returns false.
     */
    private static boolean wearingFullSet(Player player) {
        for (var slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        }) {
            if (!(player.getItemBySlot(slot).getItem() instanceof PrismarineArmorItem)) {
                return false;
            }
        }
        return true;
    }
}
