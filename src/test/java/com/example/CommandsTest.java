/*
 * Drives the photophobic console commands through a new server per test and checks the chat
 * feedback, the saved config file and the goals given to mobs already in the world. Each test
 * starts from the default settings, because Host.start deletes the file first; messages holds
 * every feedback line of the current source in order.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.config.ModConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void addFleeAndRemoveFleeEditTheListSaveItAndGiveGoals() throws Exception {
        // The quoted pig is reported as minecraft:pig and the unquoted add is then a duplicate, so
        // the quotes are removed before the list is checked; removing a cow that is not listed
        // only prints a failure.
        Main game = Host.start("spawn minecraft:pig 0 64 0", "photophobic addflee \"minecraft:pig\"", "photophobic addflee minecraft:pig",
                "photophobic removeflee minecraft:cow");
        // Two adds still leave one goal, FleeFromLightGoal at priority 1, on the pig spawned
        // before them.
        assertEquals(List.of("FleeFromLightGoal 1"), Host.goals(Host.mobs(game).get(0)));
        assertEquals(List.of("§a[Photophobic Mobs] minecraft:pig added to fleeing mobs list!",
                "§c[Photophobic Mobs] minecraft:pig is already in the fleeing mobs list!",
                "§c[Photophobic Mobs] minecraft:cow not found in the list!"), game.source.messages);
        assertTrue(Files.readString(Host.CONFIG).contains("\"minecraft:pig\""));

        Host.play(game, "photophobic removeflee minecraft:pig");
        assertFalse(Files.readString(Host.CONFIG).contains("minecraft:pig"));
    }

    @Test
    void addAttractAndRemoveAttractEditTheListSaveItAndGiveGoals() throws Exception {
        Main game = Host.start("spawn minecraft:pig 0 64 0", "photophobic addattract minecraft:pig", "photophobic addattract minecraft:pig");
        assertEquals(List.of("AttractToLightGoal 4"), Host.goals(Host.mobs(game).get(0)));
        assertEquals("§c[Photophobic Mobs] minecraft:pig is already in the attracted mobs list!", game.source.messages.get(1));
        assertTrue(Files.readString(Host.CONFIG).contains("\"minecraft:pig\""));

        Host.play(game, "photophobic removeattract minecraft:pig", "photophobic removeattract minecraft:pig");
        // Index 2 is the successful removal and index 3 the repeat, which fails.
        assertEquals("§c[Photophobic Mobs] minecraft:pig not found in the list!", game.source.messages.get(3));
        assertFalse(Files.readString(Host.CONFIG).contains("minecraft:pig"));
    }

    @Test
    void addLightMakesADroppedItemRepelAtOnceAndRemoveLightStopsIt() throws Exception {
        Main game = Host.start("spawn minecraft:zombie 0 64 0", "drop minecraft:stick 2 64 0", "tick 5");
        // With no light item configured, the stick dropped two blocks away does not move the
        // zombie in 5 ticks.
        assertEquals("(0.00, 64.00, 0.00)", Host.mobs(game).get(0).position().toString());

        Host.play(game, "photophobic addlight minecraft:stick", "tick 5");
        // Once the stick counts as light, the zombie moves away from it toward negative X.
        assertTrue(Host.mobs(game).get(0).getX() < 0);

        Host.play(game, "photophobic removelight minecraft:stick", "spawn minecraft:zombie 4 64 0", "tick 5");
        // The second zombie, spawned two blocks from the stick after removal, stays put; the
        // two-line message list shows that spawn, drop and tick add no feedback.
        assertEquals("(4.00, 64.00, 0.00)", Host.mobs(game).get(1).position().toString());
        assertEquals(List.of("§a[Photophobic Mobs] minecraft:stick added to light items list!",
                "§a[Photophobic Mobs] minecraft:stick removed from light items list!"), game.source.messages);
    }

    @Test
    void listPrintsTheThreeLists() throws Exception {
        Main game = Host.start("photophobic list");
        assertEquals(List.of("§e--- Photophobic Mobs Configuration ---",
                "§bFleeing Mobs: §f" + String.join(", ", ModConfig.getDefaultFleeMobIds()),
                "§dAttracted Mobs: §fminecraft:creeper, minecraft:spider, minecraft:cave_spider",
                "§6Light Items: §f" + String.join(", ", ModConfig.getDefaultLightItemIds())), game.source.messages);
    }

    @Test
    void reloadReadsHandEditsAndGivesGoalsToLoadedMobs() throws Exception {
        Main game = Host.start("spawn minecraft:pig 0 64 0");
        // Written by hand with a bare id and no namespace; the reload still gives the pig its flee
        // goal.
        Files.writeString(Host.CONFIG, "{\"fleeMobIds\": [\"pig\"]}");

        Host.play(game, "photophobic reload");
        assertEquals(List.of("FleeFromLightGoal 1"), Host.goals(Host.mobs(game).get(0)));
        assertEquals(List.of("§a[Photophobic Mobs] Configuration reloaded successfully!"), game.source.messages);
    }

    @Test
    void onlyOperatorsEditOrReloadTheListsAndAnyoneListsThem() throws Exception {
        Main game = Host.start("spawn minecraft:pig 0 64 0");
        Files.writeString(Host.CONFIG, "{\"fleeMobIds\": [\"pig\"]}");
        // The new source starts with an empty message list, so only lines from the commands below
        // are counted.
        game.source = game.source.withPermission(0);

        Host.play(game, "photophobic reload", "photophobic addflee minecraft:cow", "photophobic removeflee minecraft:pig",
                "photophobic addattract minecraft:cow", "photophobic removeattract minecraft:creeper", "photophobic addlight minecraft:stick",
                "photophobic removelight minecraft:torch", "photophobic list");
        assertEquals(List.of(), Host.goals(Host.mobs(game).get(0)));
        // Refused edits and the refused reload leave the file exactly as written and give no goal;
        // only list runs, printing its four lines.
        assertEquals("{\"fleeMobIds\": [\"pig\"]}", Files.readString(Host.CONFIG));
        assertEquals(4, game.source.messages.size());
        assertEquals("§e--- Photophobic Mobs Configuration ---", game.source.messages.get(0));
    }
}
