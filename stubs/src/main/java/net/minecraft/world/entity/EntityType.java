// Plain stand-in for Minecraft 1.21.1's EntityType; not the game's code.
package net.minecraft.world.entity;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
import static net.minecraft.world.entity.MobCategory.*;
public class EntityType<T extends Entity> {
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = r("area_effect_cloud", AreaEffectCloud::new, MISC, 6, 0.5F);
    public static final EntityType<Arrow> ARROW = r("arrow", Arrow::new, MISC, 0.5F, 0.5F);
    public static final EntityType<Blaze> BLAZE = r("blaze", Blaze::new, MONSTER, 0.6F, 1.8F, true);
    public static final EntityType<Bogged> BOGGED = r("bogged", Bogged::new, MONSTER, 0.6F, 1.99F);
    public static final EntityType<Creeper> CREEPER = r("creeper", Creeper::new, MONSTER, 0.6F, 1.7F);
    public static final EntityType<Dolphin> DOLPHIN = r("dolphin", Dolphin::new, WATER_CREATURE, 0.9F, 0.6F);
    public static final EntityType<Drowned> DROWNED = r("drowned", Drowned::new, MONSTER, 0.6F, 1.95F);
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = r("ender_pearl", ThrownEnderpearl::new, MISC, 0.25F, 0.25F);
    public static final EntityType<EnderMan> ENDERMAN = r("enderman", EnderMan::new, MONSTER, 0.6F, 2.9F);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = r("falling_block", FallingBlockEntity::new, MISC, 0.98F, 0.98F);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = r("firework_rocket", FireworkRocketEntity::new, MISC, 0.25F, 0.25F);
    public static final EntityType<GlowSquid> GLOW_SQUID = r("glow_squid", GlowSquid::new, UNDERGROUND_WATER_CREATURE, 0.8F, 0.8F);
    public static final EntityType<Guardian> GUARDIAN = r("guardian", Guardian::new, MONSTER, 0.85F, 0.85F);
    public static final EntityType<Husk> HUSK = r("husk", Husk::new, MONSTER, 0.6F, 1.95F);
    public static final EntityType<IronGolem> IRON_GOLEM = r("iron_golem", IronGolem::new, MISC, 1.4F, 2.7F);
    public static final EntityType<ItemEntity> ITEM = r("item", ItemEntity::new, MISC, 0.25F, 0.25F);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = r("experience_orb", ExperienceOrb::new, MISC, 0.5F, 0.5F);
    public static final EntityType<MagmaCube> MAGMA_CUBE = r("magma_cube", MagmaCube::new, MONSTER, 0.52F, 0.52F, true);
    public static final EntityType<MushroomCow> MOOSHROOM = r("mooshroom", MushroomCow::new, CREATURE, 0.9F, 1.4F);
    public static final EntityType<Phantom> PHANTOM = r("phantom", Phantom::new, MONSTER, 0.9F, 0.5F);
    public static final EntityType<Pillager> PILLAGER = r("pillager", Pillager::new, MONSTER, 0.6F, 1.95F);
    public static final EntityType<Player> PLAYER = r("player", Builder.<Player>createNothing(MISC).sized(0.6F, 1.8F));
    public static final EntityType<ThrownPotion> POTION = r("potion", ThrownPotion::new, MISC, 0.25F, 0.25F);
    public static final EntityType<Pufferfish> PUFFERFISH = r("pufferfish", Pufferfish::new, WATER_AMBIENT, 0.7F, 0.7F);
    public static final EntityType<ShulkerBullet> SHULKER_BULLET = r("shulker_bullet", ShulkerBullet::new, MISC, 0.3125F, 0.3125F);
    public static final EntityType<Skeleton> SKELETON = r("skeleton", Skeleton::new, MONSTER, 0.6F, 1.99F);
    public static final EntityType<SkeletonHorse> SKELETON_HORSE = r("skeleton_horse", SkeletonHorse::new, CREATURE, 1.3964844F, 1.6F);
    public static final EntityType<Slime> SLIME = r("slime", Slime::new, MONSTER, 0.52F, 0.52F);
    public static final EntityType<Stray> STRAY = r("stray", Stray::new, MONSTER, 0.6F, 1.99F);
    public static final EntityType<Villager> VILLAGER = r("villager", Villager::new, MISC, 0.6F, 1.95F);
    public static final EntityType<Vindicator> VINDICATOR = r("vindicator", Vindicator::new, MONSTER, 0.6F, 1.95F);
    public static final EntityType<Witch> WITCH = r("witch", Witch::new, MONSTER, 0.6F, 1.95F);
    public static final EntityType<WitherBoss> WITHER = r("wither", WitherBoss::new, MONSTER, 0.9F, 3.5F, true);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = r("wither_skeleton", WitherSkeleton::new, MONSTER, 0.7F, 2.4F, true);
    public static final EntityType<Zombie> ZOMBIE = r("zombie", Zombie::new, MONSTER, 0.6F, 1.95F);
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = r("zombie_villager", ZombieVillager::new, MONSTER, 0.6F, 1.95F);
    /**
     * Every type registered here keeps the builder defaults of tracking range 5 and update
     * interval 3, unlike Minecraft, which sets per-type values such as 4 and 20 for arrows.
     */
    private static <T extends Entity> EntityType<T> r(String id, EntityFactory<T> f, MobCategory c, float w, float h) { return r(id, f, c, w, h, false); }
    private static <T extends Entity> EntityType<T> r(String id, EntityFactory<T> f, MobCategory c, float w, float h, boolean fire) {
        Builder<T> b = Builder.of(f, c).sized(w, h);
        return r(id, fire ? b.fireImmune() : b);
    }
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
    /**
     * The stack, player and offsetYMore arguments are ignored, the yaw is always 0 and offsetY
     * just adds one block, unlike Minecraft, which applies the stack's name and entity data, picks
     * a random yaw and computes the Y offset from nearby collision shapes.
     */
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
