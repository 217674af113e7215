/*
 * Acts as the mod entry point: it loads the configuration, gives light-reaction AI goals to mobs
 * as they enter a server level, and registers the "/photophobic" command tree that edits the mob
 * and item lists held by ModConfig. A mob gets a goal only when ModConfig lists its type, and only
 * after a scan of its goal selector finds no goal of that class. The add and reload commands call
 * applyGoalsToLoadedMobs, so mobs already in the world pick up new goals. The remove commands only
 * change the lists and leave goals that are already attached in place.
 */
package com.example;

import com.example.ai.AttractToLightGoal;
import com.example.ai.FleeFromLightGoal;
import com.example.config.ModConfig;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod implements ModInitializer {
	public static final String MOD_ID = "photophobicmobs";
	/**
	 * Shared logger named after MOD_ID; MOD_ID is also the namespace that id() uses.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Photophobic Mobs Mod...");

		// Load config
		ModConfig.get();

		// Register Server Entity Events
		try {
			// Catching Throwable rather than Exception also catches linkage errors such as
			// NoClassDefFoundError, thrown when the event class is missing at runtime, so
			// initialization continues and command registration is still tried.
			registerEntityLoadEvent();
		} catch (Throwable t) {
			LOGGER.warn("[Photophobic Mobs] Could not register ServerEntityEvents (Forgified Fabric API / Connector Extras required on NeoForge): " + t.getMessage());
		}

		// Register Commands
		try {
			registerCommands();
		} catch (Throwable t) {
			LOGGER.warn("[Photophobic Mobs] Could not register CommandRegistrationCallback: " + t.getMessage());
		}
	}

	private void registerEntityLoadEvent() {
		// ENTITY_LOAD fires for each entity added to a server level, including entities read back
		// from disk when a chunk loads. Only PathfinderMob is handled because both goal
		// constructors require one.
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			if (entity instanceof PathfinderMob mob) {
				ModConfig config = ModConfig.get();
				boolean isFleeMob = config.isFleeMob(mob.getType());
				boolean isAttractMob = config.isAttractMob(mob.getType());

				// Unlisted types return here before the goal scan, so most entity loads cost only
				// two list lookups.
				if (!isFleeMob && !isAttractMob) {
					return;
				}

				boolean hasFleeGoal = false;
				boolean hasAttractGoal = false;

				// Checks the goals already present so that a mob which has a flee or attract goal,
				// for example one added by applyGoalsToLoadedMobs, does not get a second copy.
				for (var wrapped : mob.goalSelector.getAvailableGoals()) {
					if (wrapped.getGoal() instanceof FleeFromLightGoal) {
						hasFleeGoal = true;
					} else if (wrapped.getGoal() instanceof AttractToLightGoal) {
						hasAttractGoal = true;
					}
				}

				// Priority 1 runs ahead of the attract goal at 4 in the goal selector, where a
				// lower number wins. Because of the else, a type on both lists gets only the flee
				// goal on this path when it lacks one.
				if (isFleeMob && !hasFleeGoal) {
					mob.goalSelector.addGoal(1, new FleeFromLightGoal(mob));
				} else if (isAttractMob && !hasAttractGoal) {
					mob.goalSelector.addGoal(4, new AttractToLightGoal(mob));
				}
			}
		});
	}

	/**
	 * Walks every entity in every loaded level. Unlike the load handler, the two checks below are
	 * independent, so a type on both lists gets both goals. A null server makes this a no-op.
	 */
	public static void applyGoalsToLoadedMobs(MinecraftServer server) {
		if (server == null) return;
		ModConfig config = ModConfig.get();
		
		for (ServerLevel level : server.getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (entity instanceof PathfinderMob mob) {
					boolean isFleeMob = config.isFleeMob(mob.getType());
					boolean isAttractMob = config.isAttractMob(mob.getType());

					boolean hasFleeGoal = false;
					boolean hasAttractGoal = false;
					for (var wrapped : mob.goalSelector.getAvailableGoals()) {
						if (wrapped.getGoal() instanceof FleeFromLightGoal) {
							hasFleeGoal = true;
						} else if (wrapped.getGoal() instanceof AttractToLightGoal) {
							hasAttractGoal = true;
						}
					}

					if (isFleeMob && !hasFleeGoal) {
						mob.goalSelector.addGoal(1, new FleeFromLightGoal(mob));
					}
					if (isAttractMob && !hasAttractGoal) {
						mob.goalSelector.addGoal(4, new AttractToLightGoal(mob));
					}
				}
			}
		}
	}

	/**
	 * The edit commands and reload require permission level 2, while "list" has no requirement, so
	 * any command source can read the lists. greedyString takes the rest of the input, spaces
	 * included, and the text goes through ModConfig.cleanId before use. Each command returns 1
	 * whether or not the list changed.
	 */
	private void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(Commands.literal("photophobic")
				.then(Commands.literal("addflee").requires(source -> source.hasPermission(2))
					.then(Commands.argument("mobId", StringArgumentType.greedyString())
						.executes(context -> {
							String rawMobId = StringArgumentType.getString(context, "mobId");
							String mobId = ModConfig.cleanId(rawMobId);
							ModConfig config = ModConfig.get();
							boolean added = config.addFleeMob(mobId);
							if (added) {
								// Goals are refreshed only when the list actually gained the
								// entry, so loaded mobs of that type receive the goal at once and
								// not only on their next load.
								applyGoalsToLoadedMobs(context.getSource().getServer());
								context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] " + mobId + " added to fleeing mobs list!"), true);
							} else {
								context.getSource().sendFailure(Component.literal("§c[Photophobic Mobs] " + mobId + " is already in the fleeing mobs list!"));
							}
							return 1;
						})
					)
				)
				.then(Commands.literal("removeflee").requires(source -> source.hasPermission(2))
					.then(Commands.argument("mobId", StringArgumentType.greedyString())
						.executes(context -> {
							String rawMobId = StringArgumentType.getString(context, "mobId");
							String mobId = ModConfig.cleanId(rawMobId);
							ModConfig config = ModConfig.get();
							// Goals already attached to mobs stay in place.
							// FleeFromLightGoal.canUse re-checks isFleeMob on every call, so flee
							// goals on a removed type stop starting.
							boolean removed = config.removeFleeMob(mobId);
							if (removed) {
								context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] " + mobId + " removed from fleeing mobs list!"), true);
							} else {
								context.getSource().sendFailure(Component.literal("§c[Photophobic Mobs] " + mobId + " not found in the list!"));
							}
							return 1;
						})
					)
				)
				.then(Commands.literal("addattract").requires(source -> source.hasPermission(2))
					.then(Commands.argument("mobId", StringArgumentType.greedyString())
						.executes(context -> {
							String rawMobId = StringArgumentType.getString(context, "mobId");
							String mobId = ModConfig.cleanId(rawMobId);
							ModConfig config = ModConfig.get();
							boolean added = config.addAttractMob(mobId);
							if (added) {
								applyGoalsToLoadedMobs(context.getSource().getServer());
								context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] " + mobId + " added to attracted mobs list!"), true);
							} else {
								context.getSource().sendFailure(Component.literal("§c[Photophobic Mobs] " + mobId + " is already in the attracted mobs list!"));
							}
							return 1;
						})
					)
				)
				.then(Commands.literal("removeattract").requires(source -> source.hasPermission(2))
					.then(Commands.argument("mobId", StringArgumentType.greedyString())
						.executes(context -> {
							String rawMobId = StringArgumentType.getString(context, "mobId");
							String mobId = ModConfig.cleanId(rawMobId);
							ModConfig config = ModConfig.get();
							boolean removed = config.removeAttractMob(mobId);
							if (removed) {
								context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] " + mobId + " removed from attracted mobs list!"), true);
							} else {
								context.getSource().sendFailure(Component.literal("§c[Photophobic Mobs] " + mobId + " not found in the list!"));
							}
							return 1;
						})
					)
				)
				.then(Commands.literal("addlight").requires(source -> source.hasPermission(2))
					.then(Commands.argument("itemId", StringArgumentType.greedyString())
						.executes(context -> {
							String rawItemId = StringArgumentType.getString(context, "itemId");
							String itemId = ModConfig.cleanId(rawItemId);
							ModConfig config = ModConfig.get();
							// No goal refresh is needed here because FleeFromLightGoal reads
							// ModConfig.isLightItem on each check.
							boolean added = config.addLightItem(itemId);
							if (added) {
								context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] " + itemId + " added to light items list!"), true);
							} else {
								context.getSource().sendFailure(Component.literal("§c[Photophobic Mobs] " + itemId + " is already in the light items list!"));
							}
							return 1;
						})
					)
				)
				.then(Commands.literal("removelight").requires(source -> source.hasPermission(2))
					.then(Commands.argument("itemId", StringArgumentType.greedyString())
						.executes(context -> {
							String rawItemId = StringArgumentType.getString(context, "itemId");
							String itemId = ModConfig.cleanId(rawItemId);
							ModConfig config = ModConfig.get();
							boolean removed = config.removeLightItem(itemId);
							if (removed) {
								context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] " + itemId + " removed from light items list!"), true);
							} else {
								context.getSource().sendFailure(Component.literal("§c[Photophobic Mobs] " + itemId + " not found in the list!"));
							}
							return 1;
						})
					)
				)
				.then(Commands.literal("list")
					.executes(context -> {
						ModConfig cfg = ModConfig.get();
						// The false broadcast flag shows these lines only to the caller, whereas
						// the edit commands pass true so operators are informed as well.
						context.getSource().sendSuccess(() -> Component.literal("§e--- Photophobic Mobs Configuration ---"), false);
						context.getSource().sendSuccess(() -> Component.literal("§bFleeing Mobs: §f" + String.join(", ", cfg.fleeMobIds)), false);
						context.getSource().sendSuccess(() -> Component.literal("§dAttracted Mobs: §f" + String.join(", ", cfg.attractMobIds)), false);
						context.getSource().sendSuccess(() -> Component.literal("§6Light Items: §f" + String.join(", ", cfg.lightItemIds)), false);
						return 1;
					})
				)
				.then(Commands.literal("reload").requires(source -> source.hasPermission(2))
					.executes(context -> {
						// Reloads from the stored config and then adds goals for newly listed
						// types. Goals on types that the reload dropped are not removed.
						ModConfig.load();
						applyGoalsToLoadedMobs(context.getSource().getServer());
						context.getSource().sendSuccess(() -> Component.literal("§a[Photophobic Mobs] Configuration reloaded successfully!"), true);
						return 1;
					})
				)
			);
		});
	}

	/**
	 * Builds an Identifier in this mod's namespace, for example id("x") gives photophobicmobs:x.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
