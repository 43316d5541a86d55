// Plain stand-in for Minecraft 1.21.1's Tiers (the vanilla tiers the stand-in's items use): not the game's code.
package net.minecraft.world.item;
import java.util.function.Supplier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
public enum Tiers implements Tier {
    /**
     * Stone repairs only with cobblestone in this stub, unlike the game, which accepts any item in
     * the stone tool materials tag.
     */
    STONE(BlockTags.INCORRECT_FOR_STONE_TOOL, 131, 4.0F, 1.0F, 5, () -> Ingredient.of(Items.COBBLESTONE)),
    IRON(BlockTags.INCORRECT_FOR_IRON_TOOL, 250, 6.0F, 2.0F, 14, () -> Ingredient.of(Items.IRON_INGOT)),
    DIAMOND(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1561, 8.0F, 3.0F, 10, () -> Ingredient.of(Items.DIAMOND)),
    NETHERITE(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2031, 9.0F, 4.0F, 15, () -> Ingredient.of(Items.NETHERITE_INGOT));
    private final TagKey<Block> incorrect;
    private final int uses, enchantment;
    private final float speed, damage;
    private final Supplier<Ingredient> repair;
    Tiers(TagKey<Block> incorrect, int uses, float speed, float damage, int enchantment, Supplier<Ingredient> repair) {
        this.incorrect = incorrect; this.uses = uses; this.speed = speed; this.damage = damage; this.enchantment = enchantment; this.repair = repair;
    }
    public int getUses() { return uses; }
    public float getSpeed() { return speed; }
    public float getAttackDamageBonus() { return damage; }
    public TagKey<Block> getIncorrectBlocksForDrops() { return incorrect; }
    public int getEnchantmentValue() { return enchantment; }
    public Ingredient getRepairIngredient() { return repair.get(); }
}
