/*
 * Runs mobs in the test world and checks which goals they get and how they move around light,
 * panic effects, held torches, fire and lava, and the spider night rule; several tests then switch
 * a setting off on the config screen and show that a newly spawned mob no longer reacts.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.Main;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.PathfinderMob;

import org.junit.jupiter.api.Test;

class MobGoalsTest {
    @Test
    void loadedMobsGetTheirGoalOnlyOnce() throws Exception {
        Main game = Host.start("spawn minecraft:zombie 0 64 0", "spawn minecraft:creeper 5 64 0", "spawn minecraft:pig 9 64 0");
        List<PathfinderMob> mobs = Host.mobs(game);
        // Fires the load event a second time for mobs already spawned; the goal lists below show
        // no duplicate.
        mobs.forEach(mob -> ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(mob, game.level));

        assertEquals(List.of("FleeFromLightGoal 1"), Host.goals(mobs.get(0)));
        assertEquals(List.of("AttractToLightGoal 4"), Host.goals(mobs.get(1)));
        assertEquals(List.of(), Host.goals(mobs.get(2)));
    }

    @Test
    void zombieInBrightLightRunsToADarkerSpot() throws Exception {
        Main game = Host.start("spawn minecraft:zombie 0 64 0", "light 2 64 0 15");
        PathfinderMob zombie = Host.mobs(game).get(0);
        // Block light drops by one per block: 15 at the source two blocks away leaves 13 here.
        assertEquals(13, Host.light(game, zombie));

        Host.play(game, "tick 40");
        // Passes once the zombie stands at 10 or less, the default flee threshold in the saved
        // config.
        assertTrue(Host.light(game, zombie) <= 10, zombie.position().toString());
    }

    @Test
    void babiesFleeAtSpeedOneWithoutSpeedEffectAndAdultsGetItWhileBoostIsOn() throws Exception {
        Main game = Host.start("spawn minecraft:zombie 0 64 0", "spawn minecraft:zombie 0 64 0", "light 2 64 0 15");
        PathfinderMob adult = Host.mobs(game).get(0);
        PathfinderMob baby = Host.mobs(game).get(1);
        baby.setBaby(true);

        Host.play(game, "tick 4");
        // Four ticks at 0.25 blocks a tick: the adult's boost gives 1.25 blocks, the baby's plain
        // speed 1.0.
        assertEquals(4 * 0.25 * 1.25, Math.hypot(adult.getX(), adult.getZ()), 1e-9);
        assertEquals(4 * 0.25 * 1.0, Math.hypot(baby.getX(), baby.getZ()), 1e-9);
        assertEquals(List.of("speed"), adult.getActiveEffects().stream().map(MobEffectInstance::effect).toList());
        assertTrue(baby.getActiveEffects().isEmpty());

        // Button 1 turns the panic speed boost off, so a zombie spawned afterwards gets no speed
        // effect.
        Host.play(game, "photophobicconfig", "click 1", "spawn minecraft:zombie 0 64 0", "tick");
        assertTrue(Host.mobs(game).get(2).getActiveEffects().isEmpty());
    }

    @Test
    void heldTorchRepelsOnlyWhileTorchRepelIsOn() throws Exception {
        Main game = Host.start("spawn minecraft:zombie 0 64 0", "player 2 64 0 minecraft:torch", "tick 20");
        assertTrue(Host.mobs(game).get(0).getX() < -5);

        // With torch repel off, a zombie spawned next to the torch holder stays where it spawned.
        Host.play(game, "photophobicconfig", "click 3", "spawn minecraft:zombie 3 64 1", "tick 20");
        assertEquals("(3.00, 64.00, 1.00)", Host.mobs(game).get(1).position().toString());
    }

    @Test
    void fireAndLavaRepelOnlyWhileFleeFireAndLavaIsOn() throws Exception {
        Main game = Host.start("spawn minecraft:zombie 0 64 0", "block minecraft:lava 2 64 0", "tick 10");
        assertTrue(Host.mobs(game).get(0).getX() < -2);

        // With fire and lava off, a zombie two blocks from fire stays put.
        Host.play(game, "photophobicconfig", "click 2", "spawn minecraft:zombie 20 64 0", "block minecraft:fire 22 64 0", "tick 10");
        assertEquals("(20.00, 64.00, 0.00)", Host.mobs(game).get(1).position().toString());
    }

    @Test
    void creeperInTheDarkWalksToTheLightAndStays() throws Exception {
        Main game = Host.start("spawn minecraft:creeper 0 64 0", "light 10 64 0 15", "tick 60");
        PathfinderMob creeper = Host.mobs(game).get(0);
        // The creeper stops two blocks from the source, where block light is 13, and does not move
        // for 20 more ticks.
        assertEquals(13, Host.light(game, creeper));

        String there = creeper.position().toString();
        Host.play(game, "tick 20");
        assertEquals(there, creeper.position().toString());
    }

    @Test
    void spiderWaitsForTheNightWhileSpiderNightOnly() throws Exception {
        Main game = Host.start("spawn minecraft:spider 0 64 5", "light 10 64 5 15", "tick 20");
        PathfinderMob spider = Host.mobs(game).get(0);
        // By day the spider stays where it spawned; after nightfall it walks up to light 13.
        assertEquals("(0.00, 64.00, 5.00)", spider.position().toString());

        Host.play(game, "time night", "tick 60");
        assertEquals(13, Host.light(game, spider));
    }
}
