// Plain stand-in for Minecraft 1.21.1's EntityType: factory, category and size, with the vanilla types the mod names; not the game's code.
package net.minecraft.world.entity;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
import static net.minecraft.world.entity.MobCategory.*;
public class EntityType<T extends Entity> {
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = r("area_effect_cloud", Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MISC).sized(6, 0.5F));
    public static final EntityType<Arrow> ARROW = r("arrow", Builder.<Arrow>of(Arrow::new, MISC).sized(0.5F, 0.5F));
    public static final EntityType<Blaze> BLAZE = r("blaze", Builder.<Blaze>of(Blaze::new, MONSTER).sized(0.6F, 1.8F).fireImmune());
    public static final EntityType<Bogged> BOGGED = r("bogged", Builder.<Bogged>of(Bogged::new, MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Creeper> CREEPER = r("creeper", Builder.<Creeper>of(Creeper::new, MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<Dolphin> DOLPHIN = r("dolphin", Builder.<Dolphin>of(Dolphin::new, WATER_CREATURE).sized(0.9F, 0.6F));
    public static final EntityType<Drowned> DROWNED = r("drowned", Builder.<Drowned>of(Drowned::new, MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = r("ender_pearl", Builder.<ThrownEnderpearl>of(ThrownEnderpearl::new, MISC).sized(0.25F, 0.25F));
    public static final EntityType<EnderMan> ENDERMAN = r("enderman", Builder.<EnderMan>of(EnderMan::new, MONSTER).sized(0.6F, 2.9F));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = r("falling_block", Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MISC).sized(0.98F, 0.98F));
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = r("firework_rocket", Builder.<FireworkRocketEntity>of(FireworkRocketEntity::new, MISC).sized(0.25F, 0.25F));
    public static final EntityType<GlowSquid> GLOW_SQUID = r("glow_squid", Builder.<GlowSquid>of(GlowSquid::new, UNDERGROUND_WATER_CREATURE).sized(0.8F, 0.8F));
    public static final EntityType<Guardian> GUARDIAN = r("guardian", Builder.<Guardian>of(Guardian::new, MONSTER).sized(0.85F, 0.85F));
    public static final EntityType<Horse> HORSE = r("horse", Builder.<Horse>of(Horse::new, CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<Husk> HUSK = r("husk", Builder.<Husk>of(Husk::new, MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<IronGolem> IRON_GOLEM = r("iron_golem", Builder.<IronGolem>of(IronGolem::new, MISC).sized(1.4F, 2.7F));
    public static final EntityType<ItemEntity> ITEM = r("item", Builder.<ItemEntity>of(ItemEntity::new, MISC).sized(0.25F, 0.25F));
    public static final EntityType<MagmaCube> MAGMA_CUBE = r("magma_cube", Builder.<MagmaCube>of(MagmaCube::new, MONSTER).sized(0.52F, 0.52F).fireImmune());
    public static final EntityType<MushroomCow> MOOSHROOM = r("mooshroom", Builder.<MushroomCow>of(MushroomCow::new, CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<Phantom> PHANTOM = r("phantom", Builder.<Phantom>of(Phantom::new, MONSTER).sized(0.9F, 0.5F));
    public static final EntityType<Pillager> PILLAGER = r("pillager", Builder.<Pillager>of(Pillager::new, MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Player> PLAYER = r("player", Builder.<Player>createNothing(MISC).sized(0.6F, 1.8F));
    public static final EntityType<ThrownPotion> POTION = r("potion", Builder.<ThrownPotion>of(ThrownPotion::new, MISC).sized(0.25F, 0.25F));
    public static final EntityType<Pufferfish> PUFFERFISH = r("pufferfish", Builder.<Pufferfish>of(Pufferfish::new, WATER_AMBIENT).sized(0.7F, 0.7F));
    public static final EntityType<ShulkerBullet> SHULKER_BULLET = r("shulker_bullet", Builder.<ShulkerBullet>of(ShulkerBullet::new, MISC).sized(0.3125F, 0.3125F));
    public static final EntityType<Skeleton> SKELETON = r("skeleton", Builder.<Skeleton>of(Skeleton::new, MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Slime> SLIME = r("slime", Builder.<Slime>of(Slime::new, MONSTER).sized(0.52F, 0.52F));
    public static final EntityType<Stray> STRAY = r("stray", Builder.<Stray>of(Stray::new, MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Villager> VILLAGER = r("villager", Builder.<Villager>of(Villager::new, MISC).sized(0.6F, 1.95F));
    public static final EntityType<Vindicator> VINDICATOR = r("vindicator", Builder.<Vindicator>of(Vindicator::new, MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Witch> WITCH = r("witch", Builder.<Witch>of(Witch::new, MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<WitherBoss> WITHER = r("wither", Builder.<WitherBoss>of(WitherBoss::new, MONSTER).sized(0.9F, 3.5F).fireImmune());
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = r("wither_skeleton", Builder.<WitherSkeleton>of(WitherSkeleton::new, MONSTER).sized(0.7F, 2.4F).fireImmune());
    public static final EntityType<Zombie> ZOMBIE = r("zombie", Builder.<Zombie>of(Zombie::new, MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = r("zombie_villager", Builder.<ZombieVillager>of(ZombieVillager::new, MONSTER).sized(0.6F, 1.95F));
    private static <T extends Entity> EntityType<T> r(String id, Builder<T> b) { return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), b.build(id)); }
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange, updateInterval;
    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, int clientTrackingRange, int updateInterval) {
        this.factory = factory; this.category = category; this.dimensions = dimensions; this.fireImmune = fireImmune; this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval;
    }
    @Nullable public T create(Level level) { return factory.create(this, level); }
    @Nullable public T spawn(ServerLevel level, BlockPos pos, MobSpawnType type) { return spawn(level, null, null, pos, type, false, false); }
    @Nullable public T spawn(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos, MobSpawnType type, boolean offsetY, boolean offsetYMore) {
        T e = create(level);
        if (e == null) return null;
        e.moveTo(pos.getX() + 0.5, pos.getY() + (offsetY ? 1 : 0), pos.getZ() + 0.5, 0, 0);
        if (e instanceof Mob m) m.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), type, null);
        level.addFreshEntity(e);
        return e;
    }
    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getHeight() { return dimensions.height(); }
    public boolean fireImmune() { return fireImmune; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    public String getDescriptionId() { ResourceLocation k = getKey(this); return k == null ? "entity.unregistered" : "entity." + k.getNamespace() + "." + k.getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public String toString() { return getDescriptionId(); }
    @SuppressWarnings("rawtypes") public interface EntityFactory<T extends Entity> { T create(EntityType type, Level level); }
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((t, l) -> null, category); }
        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> clientTrackingRange(int range) { clientTrackingRange = range; return this; }
        public Builder<T> updateInterval(int interval) { updateInterval = interval; return this; }
        public EntityType<T> build(String id) { return new EntityType<>(factory, category, dimensions, fireImmune, clientTrackingRange, updateInterval); }
    }
}
