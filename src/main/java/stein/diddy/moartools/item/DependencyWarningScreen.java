/*
 * A client-only pause screen that lists a fixed notice about bundled libraries, with one Continue
 * button that closes it. It is opened through the static open(), which the network payload's
 * handler queues.
 */
package stein.diddy.moartools.item;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class DependencyWarningScreen extends Screen {
	/**
	 * Drawn centred, 15 pixels apart; the empty entry leaves a blank gap between the library list
	 * and the closing note.
	 */
	private static final String[] LINES = {
			"MOAR Tools includes these bundled libraries:",
			"GeckoLib 4.7.1",
			"TerraBlender 4.1.0.8",
			"Player Animator 2.0.4+1.21.1",
			"",
			"Separate downloads are not required.",
			"Only the MOAR Tools jar needs to be installed."
	};

	private DependencyWarningScreen() {
		super(Component.literal("MOAR Tools Bundled Libraries"));
	}

	public static void open() {
		Minecraft.getInstance().setScreen(new DependencyWarningScreen());
	}

	@Override
	protected void init() {
		// A 140 by 20 button, centred horizontally, placed 66 pixels below the vertical centre,
		// under the last text line.
		addRenderableWidget(Button.builder(Component.literal("Continue"), button -> onClose())
				.bounds(width / 2 - 70, height / 2 + 66, 140, 20)
				.build());
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Fills the screen with a translucent dark colour before super.render, so widgets draw on
		// top of the background.
		graphics.fill(0, 0, width, height, 0xE0101722);
		super.render(graphics, mouseX, mouseY, partialTick);

		graphics.drawCenteredString(font, title, width / 2, height / 2 - 88, 0xFF66E5FF);
		int y = height / 2 - 58;
		for (String line : LINES) {
			// Lines naming the three libraries are highlighted by prefix match; all other lines
			// use the light colour.
			int color = line.startsWith("GeckoLib") || line.startsWith("TerraBlender") || line.startsWith("Player Animator")
					? 0xFFFFD36A
					: 0xFFE8F6FF;
			graphics.drawCenteredString(font, Component.literal(line), width / 2, y, color);
			y += 15;
		}
	}

	@Override
	public void onClose() {
		// Setting no screen returns straight to gameplay.
		Minecraft.getInstance().setScreen(null);
	}

	@Override
	public boolean isPauseScreen() {
		// Pauses the game while open, where pausing is possible.
		return true;
	}
}
