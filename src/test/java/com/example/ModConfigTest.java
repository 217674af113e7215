/*
 * Checks how reload reads a config file edited by hand and what happens when the file cannot be
 * parsed.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class ModConfigTest {
    @Test
    void lenientFileIsReadWithMissingListsFilledAndNumbersClamped() throws Exception {
        Main game = Host.start();
        // A byte-order mark, a line comment, unquoted keys and out-of-range values: 40 becomes 15,
        // radius 0 becomes 1, speed 9.5 becomes 5.0, and the null list becomes the defaults.
        Files.writeString(Host.CONFIG, "\uFEFF{\n  // edited by hand\n  fleeLightThreshold: 40,\n  searchRadius: 0,\n  fleeSpeed: 9.5,\n  fleeMobIds: null\n}");

        Host.play(game, "photophobic reload");
        ModConfig config = ModConfig.get();
        assertEquals(15, config.fleeLightThreshold);
        assertEquals(1, config.searchRadius);
        assertEquals(5.0, config.fleeSpeed);
        assertEquals(ModConfig.getDefaultFleeMobIds(), config.fleeMobIds);
    }

    @Test
    void unreadableFileIsBackedUpLeftInPlaceAndDefaultsAreUsed() throws Exception {
        // Adding the pig first means the defaults seen after the failed reload come from the
        // fallback, not from the old list.
        Main game = Host.start("photophobic addflee minecraft:pig");
        Path backup = Host.CONFIG.resolveSibling("photophobicmobs.json.corrupted");
        Files.deleteIfExists(backup);
        String broken = "{ \"fleeLightThreshold\": [ }";
        Files.writeString(Host.CONFIG, broken);

        Host.play(game, "photophobic reload");
        assertEquals(broken, Files.readString(Host.CONFIG));
        assertEquals(broken, Files.readString(backup));
        assertEquals(ModConfig.getDefaultFleeMobIds(), ModConfig.get().fleeMobIds);
    }
}
