// Plain stand-in for Minecraft 1.21.1's Minecraft client: state only, drawn text and entities drawn in screens recorded; not the game's code.
package net.minecraft.client;

import java.util.*;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final List<String> drawnText = new ArrayList<>();
    public final List<Entity> drawnInScreens = new ArrayList<>();
    private final int guiWidth = 427, guiHeight = 240;
    private final ModelManager modelManager = new ModelManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private EntityModelSet entityModels = new EntityModelSet(LayerDefinitions.createRoots());
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer(new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private Minecraft() {}
    /**
     * Creates the client on first call; in the game the instance is set when the client is
     * constructed.
     */
    public static Minecraft getInstance() { if (instance == null) instance = new Minecraft(); return instance; }
    /**
     * A null screen here just clears it; the game may open the title or death screen instead.
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }
    /**
     * Only the entity's own glow counts here; the game also outlines players for a spectator
     * holding the outline key.
     */
    public boolean shouldEntityAppearGlowing(Entity entity) { return entity.isCurrentlyGlowing(); }
    public ModelManager getModelManager() { return modelManager; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public void setEntityModels(EntityModelSet models) { entityModels = models; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockColors getBlockColors() { return blockColors; }
    public ItemColors getItemColors() { return itemColors; }
}
