/*
 * Checks the client config screen: the photophobicconfig command opens it, each of its five toggle
 * buttons flips its own setting, relabels itself and saves the file, and Done puts back the screen
 * that was open before.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.ModConfigScreen;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    /**
     * Button labels of the open screen, in the order the screen added them.
     */
    private static List<String> labels() {
        return Minecraft.getInstance().screen.children().stream().map(button -> button.getMessage().getString()).toList();
    }

    @Test
    void configCommandOpensTheConfigScreen() throws Exception {
        Host.start("photophobicconfig");
        assertInstanceOf(ModConfigScreen.class, Minecraft.getInstance().screen);
        assertEquals(List.of("Panic Particles: ON", "Panic Speed Boost: ON", "Flee Fire & Lava: ON", "Torch Repel: ON", "Spider Night Only: ON", "Done"), labels());
    }

    @Test
    void togglesFlipRelabelAndSaveAndDoneReturnsToThePreviousScreen() throws Exception {
        Main game = Host.start();
        Screen before = Minecraft.getInstance().screen;

        // Each click N presses the Nth button, so all five toggles go from their default ON to
        // OFF.
        Host.play(game, "photophobicconfig", "click 0", "click 1", "click 2", "click 3", "click 4");
        assertEquals(List.of("Panic Particles: OFF", "Panic Speed Boost: OFF", "Flee Fire & Lava: OFF", "Torch Repel: OFF", "Spider Night Only: OFF", "Done"), labels());
        // Whitespace is removed so the check holds whatever the file's indentation.
        String saved = Files.readString(Host.CONFIG).replaceAll("\\s", "");
        for (String field : List.of("enablePanicParticles", "enablePanicSpeedBoost", "fleeFromFireAndLava", "enableTorchRepel", "spiderNightOnly")) {
            assertTrue(saved.contains("\"" + field + "\":false"), field);
        }

        Host.play(game, "click 5");
        // The same object, not only the same type.
        assertSame(before, Minecraft.getInstance().screen);
    }
}
