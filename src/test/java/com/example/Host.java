/*
 * Test helpers over the server's Main: start resets the config and runs console lines on a new
 * game, play runs more lines on the same game, and mobs, goals and light read world state back for
 * assertions.
 */
package com.example;

import com.example.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LightLayer;

// Loads the mod once a JVM the way the start does, and gives each test a new server with the default config file.
final class Host {
    static final Path CONFIG = Path.of("config", "photophobicmobs.json");

    static {
        try {
            // A failure here is rethrown as ExceptionInInitializerError, so later uses of Host
            // fail instead of running without the mod.
            Main.loadMods();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static Main start(String... lines) throws Exception {
        // Removing the file before load makes each game begin from the default settings.
        Files.deleteIfExists(CONFIG);
        ModConfig.load();
        Main game = new Main();
        play(game, lines);
        return game;
    }

    static void play(Main game, String... lines) {
        for (String line : lines) {
            game.run(line);
        }
    }

    static List<PathfinderMob> mobs(Main game) {
        List<PathfinderMob> mobs = new ArrayList<>();
        game.level.getAllEntities().forEach(entity -> {
            if (entity instanceof PathfinderMob mob) {
                mobs.add(mob);
            }
        });
        return mobs;
    }

    static List<String> goals(PathfinderMob mob) {
        // Each goal reads as its simple class name and priority, such as FleeFromLightGoal 1.
        return mob.goalSelector.getAvailableGoals().stream().map(goal -> goal.getGoal().getClass().getSimpleName() + " " + goal.getPriority()).toList();
    }

    static int light(Main game, PathfinderMob mob) {
        return game.level.getBrightness(LightLayer.BLOCK, mob.blockPosition());
    }
}
