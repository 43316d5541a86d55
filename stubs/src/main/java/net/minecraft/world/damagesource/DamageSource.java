// Plain stand-in for Minecraft 1.21.1's DamageSource; not the game's code.
package net.minecraft.world.damagesource;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity direct, causing;
    @Nullable private final Vec3 pos;
    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing, @Nullable Vec3 pos) { this.type = type; this.direct = direct; this.causing = causing; this.pos = pos; }
    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) { this(type, direct, causing, null); }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }
    @Nullable public Entity getEntity() { return causing; }
    @Nullable public Entity getDirectEntity() { return direct; }
    @Nullable public Vec3 getSourcePosition() { return pos != null ? pos : direct != null ? direct.position() : null; }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public DamageType type() { return type.value(); }
    public String getMsgId() { return type.value().msgId(); }
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
