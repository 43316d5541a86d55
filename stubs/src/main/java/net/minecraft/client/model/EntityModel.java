// Plain stand-in for Minecraft 1.21.1's EntityModel; not the game's code.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import java.util.function.Function;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected final Function<ResourceLocation, RenderType> renderType;
    public float attackTime;
    protected EntityModel() { this(RenderType::entityCutoutNoCull); }
    protected EntityModel(Function<ResourceLocation, RenderType> renderType) { this.renderType = renderType; }
    public final RenderType renderType(ResourceLocation texture) { return renderType.apply(texture); }
    public abstract void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color);
    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    public void prepareMobModel(T entity, float limbSwing, float limbSwingAmount, float partialTick) {}
    /**
     * Copies only attackTime; the game's version also copies the riding and young flags, which
     * this stub lacks.
     */
    public void copyPropertiesTo(EntityModel<T> other) { other.attackTime = attackTime; }
}
