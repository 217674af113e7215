/*
 * Builds a settings screen whose five toggle buttons each flip one boolean on the shared ModConfig
 * instance, plus a Done button that goes back to the screen it was opened from. Each toggle saves
 * the whole config to disk as soon as it is clicked, so there is no cancel step. All buttons are
 * 200 wide, sit in one centred column starting one sixth of the way down, and are spaced 24 apart.
 * Done sits 34 below the last toggle.
 */
package com.example.client;

import com.example.config.ModConfig;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModConfigScreen extends Screen {
    /**
     * This can be null when the screen was opened with no screen showing; Done then passes null to
     * setScreen, which closes the screen and returns to the game.
     */
    private final Screen parent;

    public ModConfigScreen(Screen parent) {
        super(Component.literal("Photophobic Mobs Configuration"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Every button lambda captures this single object, so any flag it flips is the value the
        // rest of the mod reads through get().
        ModConfig config = ModConfig.get();
        // For example, a width of 427 gives centerX 213 and x 113, and a height of 240 gives
        // startY 40, toggles at 40, 64, 88, 112 and 136, and Done at 170.
        int centerX = this.width / 2;
        int startY = this.height / 6;

        // Panic Particles Toggle Button
        this.addRenderableWidget(Button.builder(
                Component.literal("Panic Particles: " + (config.enablePanicParticles ? "ON" : "OFF")),
                (button) -> {
                    // The label is fixed when the button is built, so after flipping the flag it
                    // is rebuilt from the new value before the config is written out.
                    config.enablePanicParticles = !config.enablePanicParticles;
                    button.setMessage(Component.literal("Panic Particles: " + (config.enablePanicParticles ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - 100, startY, 200, 20).build());

        // Panic Speed Boost Toggle Button
        this.addRenderableWidget(Button.builder(
                Component.literal("Panic Speed Boost: " + (config.enablePanicSpeedBoost ? "ON" : "OFF")),
                (button) -> {
                    config.enablePanicSpeedBoost = !config.enablePanicSpeedBoost;
                    button.setMessage(Component.literal("Panic Speed Boost: " + (config.enablePanicSpeedBoost ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - 100, startY + 24, 200, 20).build());

        // Flee from Fire & Lava Toggle Button
        this.addRenderableWidget(Button.builder(
                Component.literal("Flee Fire & Lava: " + (config.fleeFromFireAndLava ? "ON" : "OFF")),
                (button) -> {
                    config.fleeFromFireAndLava = !config.fleeFromFireAndLava;
                    button.setMessage(Component.literal("Flee Fire & Lava: " + (config.fleeFromFireAndLava ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - 100, startY + 48, 200, 20).build());

        // Torch Repel Toggle Button
        this.addRenderableWidget(Button.builder(
                Component.literal("Torch Repel: " + (config.enableTorchRepel ? "ON" : "OFF")),
                (button) -> {
                    config.enableTorchRepel = !config.enableTorchRepel;
                    button.setMessage(Component.literal("Torch Repel: " + (config.enableTorchRepel ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - 100, startY + 72, 200, 20).build());

        // Spider Night-Only Toggle Button
        this.addRenderableWidget(Button.builder(
                Component.literal("Spider Night Only: " + (config.spiderNightOnly ? "ON" : "OFF")),
                (button) -> {
                    config.spiderNightOnly = !config.spiderNightOnly;
                    button.setMessage(Component.literal("Spider Night Only: " + (config.spiderNightOnly ? "ON" : "OFF")));
                    config.save();
                }
        ).bounds(centerX - 100, startY + 96, 200, 20).build());

        // Done Button
        this.addRenderableWidget(Button.builder(
                Component.literal("Done"),
                (button) -> {
                    // Nothing is saved here because each toggle already saved its own change.
                    this.minecraft.setScreen(this.parent);
                }
        ).bounds(centerX - 100, startY + 130, 200, 20).build());
    }

}
