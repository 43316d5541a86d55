/*
 * Client-side panel drawn to the left of the player inventory that lists soul servants. update
 * swaps in a copy of the entries received from ServantHudPayload. Each inventory render draws a
 * header and then one row per entry, with a portrait, up to two name lines, a coloured health bar
 * and a number. Portraits use the live entity when its id resolves, otherwise a preview entity per
 * type kept in PREVIEWS.
 */
package stein.diddy.moartools.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "moar_tools", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public final class ServantHudOverlay {
    private static final float TEXT_SCALE = 0.82f;
    /**
     * Volatile and replaced whole, never mutated, so the list published by update is seen by
     * render.
     */
    private static volatile List<ServantHudPayload.Entry> servants = List.of();
    /**
     * Preview entities keyed by type id; those belonging to a different level are dropped on the
     * next lookup.
     */
    private static final Map<String, LivingEntity> PREVIEWS = new HashMap<>();

    private ServantHudOverlay() {
    }

    public static void update(List<ServantHudPayload.Entry> entries) {
        servants = List.copyOf(entries);
    }

    @SubscribeEvent
    public static void renderInventoryServants(ScreenEvent.Render.Post event) {
        // Nothing is drawn outside the inventory screen or when there are no servants.
        if (!(event.getScreen() instanceof InventoryScreen) || servants.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        // 176 is the inventory width, so leftPos is its centred left edge. The panel width is the
        // free space minus 8, clamped to 76–132. Example: screen width 480 gives leftPos 152,
        // width 132 and x = 16.
        int leftPos = (event.getScreen().width - 176) / 2;
        int width = Math.max(76, Math.min(132, leftPos - 8));
        int x = Math.max(2, leftPos - width - 4);
        int y = Math.max(6, (event.getScreen().height - 166) / 2);
        int rowHeight = 40;

        graphics.fill(x, y - 12, x + width, y - 2, 0xE6150D20);
        drawBorder(graphics, x, y - 12, width, 10, 0xFF9A55C7);
        drawScaledString(graphics, minecraft, Component.literal("§5§lSoul Servants").getVisualOrderText(), x + 3, y - 11, 0xFFE7B6FF, true);

        // Rows step by 40; the -3 makes the outer border end just past the last row's 37-pixel
        // border.
        int panelHeight = servants.size() * rowHeight - 3;
        drawBorder(graphics, x - 1, y - 1, width + 2, panelHeight + 2, 0xFFB66DE0);
        for (int i = 0; i < servants.size(); i++) {
            ServantHudPayload.Entry servant = servants.get(i);
            int rowY = y + i * rowHeight;
            graphics.fill(x, rowY, x + width, rowY + 36, 0xCC150D20);
            graphics.fill(x + 1, rowY + 1, x + width - 1, rowY + 2, 0xFF71399B);
            drawBorder(graphics, x, rowY, width, 37, 0xFF71399B);
            // Ids of zero or less are not looked up and fall back to the type preview.
            Entity loaded = servant.entityId() > 0 ? minecraft.level.getEntity(servant.entityId()) : null;
            LivingEntity portraitEntity = loaded instanceof LivingEntity living ? living : getPreview(servant.entityType(), minecraft);
            if (portraitEntity != null) {
                InventoryScreen.renderEntityInInventoryFollowsMouse(graphics, x + 2, rowY + 3, x + 31, rowY + 34, 14, 0.0625f, event.getMouseX(), event.getMouseY(), portraitEntity);
            } else {
                drawScaledString(graphics, minecraft, Component.literal("?").getVisualOrderText(), x + 14, rowY + 12, 0xFFB47AFF, false);
            }

            int textX = x + 33;
            int textWidth = Math.max(38, width - 38);
            // The wrap width is divided by TEXT_SCALE because the text is drawn scaled down; lines
            // beyond the second are not shown.
            List<FormattedCharSequence> name = minecraft.font.split(Component.literal(servant.name()), Math.round(textWidth / TEXT_SCALE));
            if (!name.isEmpty()) {
                drawScaledString(graphics, minecraft, name.get(0), textX, rowY + 4, 0xFFF1E8F8, false);
            }
            if (name.size() > 1) {
                drawScaledString(graphics, minecraft, name.get(1), textX, rowY + 12, 0xFFF1E8F8, false);
            }

            // Max health is floored at 1 so the division never uses 0. Example: 7/20 = 0.35, which
            // is above 0.3 but not 0.6, so the bar is yellow.
            float ratio = Mth.clamp(servant.health() / Math.max(1.0f, servant.maxHealth()), 0.0f, 1.0f);
            int barX = textX;
            int barY = rowY + 22;
            int barWidth = width - 38;
            graphics.fill(barX, barY, barX + barWidth, barY + 6, 0xFF2B182F);
            int color = ratio > 0.6f ? 0xFF55D96B : ratio > 0.3f ? 0xFFE0B84E : 0xFFE05252;
            // The fill is inset one pixel, and its width is the inner width times the ratio.
            graphics.fill(barX + 1, barY + 1, barX + 1 + Math.round((barWidth - 2) * ratio), barY + 5, color);
            drawScaledString(graphics, minecraft, Component.literal(Math.round(servant.health()) + "/" + Math.round(servant.maxHealth())).getVisualOrderText(), barX, rowY + 29, 0xFFCFC4D5, false);
        }
    }

    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    private static void drawScaledString(GuiGraphics graphics, Minecraft minecraft, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        graphics.pose().pushPose();
        graphics.pose().scale(TEXT_SCALE, TEXT_SCALE, 1.0f);
        // Coordinates are divided by the scale so the scaled text lands at the given unscaled x
        // and y. Example: x 40 becomes 49, which renders near 40.
        graphics.drawString(minecraft.font, text, Math.round(x / TEXT_SCALE), Math.round(y / TEXT_SCALE), color, shadow);
        graphics.pose().popPose();
    }

    /**
     * Returns null for an empty type id or no level. Non-living types are not cached, so they are
     * created again on each call.
     */
    private static LivingEntity getPreview(String typeId, Minecraft minecraft) {
        if (typeId == null || typeId.isEmpty() || minecraft.level == null) {
            return null;
        }
        PREVIEWS.values().removeIf(preview -> preview.level() != minecraft.level);
        LivingEntity cached = PREVIEWS.get(typeId);
        if (cached != null) {
            return cached;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(typeId));
        Entity entity = type.create(minecraft.level);
        if (entity instanceof LivingEntity living) {
            PREVIEWS.put(typeId, living);
            return living;
        }
        return null;
    }
}
