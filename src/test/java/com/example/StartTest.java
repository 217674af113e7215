/*
 * Runs the server's main class in a child JVM with this test's classpath, from a new temporary
 * folder so no config exists yet, feeds it a scripted console session and checks its exit code,
 * its printed lines and the config file it leaves behind.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheModCreatesTheConfigAndRunsTheSampleSession() throws Exception {
        Path folder = Files.createTempDirectory(Path.of("").toAbsolutePath(), "start");
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        // Closing the writer after the script ends the child's input.
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", "spawn minecraft:zombie 0 64 0", "spawn minecraft:pig 3 64 3", "light 2 64 0 15", "tick 40",
                    "photophobic addflee minecraft:pig", "photophobic addflee minecraft:pig", "photophobic removeflee minecraft:cow",
                    "photophobic list", "photophobicconfig", "click 0", "click 5"));
        }
        // Standard error is merged into this stream, so the whole output appears in any failure
        // message.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, game.waitFor(), out);

        // The zombie's exact spot after 40 ticks is checked, and the pig, added to the fleeing
        // mobs, shows up last in the list line.
        for (String expected : new String[] {"Initializing Photophobic Mobs Mod...", "particles smoke x5",
                "minecraft:zombie at (-11.83, 64.00, -0.06) goals: FleeFromLightGoal(1) effects: speed",
                "minecraft:pig at (3.00, 64.00, 3.00) goals: none", "minecraft:pig added to fleeing mobs list!",
                "minecraft:pig is already in the fleeing mobs list!", "minecraft:cow not found in the list!",
                "minecraft:zombified_piglin, minecraft:pig\n", "[0] Panic Particles: ON", "[5] Done", "[0] Panic Particles: OFF", "screen closed"}) {
            assertTrue(out.contains(expected), expected + " in:\n" + out);
        }
        String config = Files.readString(folder.resolve("config/photophobicmobs.json"));
        // 10 is the default flee threshold; particles are false after the click on button 0.
        assertTrue(config.contains("\"fleeLightThreshold\": 10,") && config.contains("\"enablePanicParticles\": false,"), config);
    }
}
