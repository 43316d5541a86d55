// Plain stand-in for Minecraft 1.21.1's EntityRendererProvider; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ItemInHandRenderer itemInHandRenderer;
        private final ModelManager modelManager;
        private final EntityModelSet modelSet;
        /**
         * Takes no resource manager or font, both of which the game's context also carries.
         */
        public Context(EntityRenderDispatcher d, ItemRenderer i, BlockRenderDispatcher b, ItemInHandRenderer h, ModelManager m, EntityModelSet s) {
            entityRenderDispatcher = d; itemRenderer = i; blockRenderDispatcher = b; itemInHandRenderer = h; modelManager = m; modelSet = s;
        }
        public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
        public ItemRenderer getItemRenderer() { return itemRenderer; }
        public BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderDispatcher; }
        public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }
        public ModelManager getModelManager() { return modelManager; }
        public EntityModelSet getModelSet() { return modelSet; }
        public ModelPart bakeLayer(ModelLayerLocation layer) { return modelSet.bakeLayer(layer); }
    }
}
