// Stands in for the game's start: plays Fabric Loader and the game in one process, driven by lines on standard input.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.level;
    public CommandSourceStack source = new CommandSourceStack(server);
    private final CommandDispatcher<FabricClientCommandSource> clientDispatcher = new CommandDispatcher<>();

    public Main() {
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientDispatcher, null);
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            game.run(line.strip());
        }
    }

    // Plays Fabric Loader: reads fabric.mod.json and calls its "main", then its "client" entrypoints.
    public static void loadMods() throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    public void run(String line) {
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "spawn" -> level.addFreshEntity(new PathfinderMob(lookup(BuiltInRegistries.ENTITY_TYPE, words[1]), level, position(words, 2)));
                case "player" -> level.addFreshEntity(new Player(level, position(words, 1),
                        words.length > 4 ? new ItemStack(lookup(BuiltInRegistries.ITEM, words[4])) : ItemStack.EMPTY));
                case "drop" -> level.addFreshEntity(new ItemEntity(level, position(words, 2), new ItemStack(lookup(BuiltInRegistries.ITEM, words[1]))));
                case "light" -> level.lights.put(BlockPos.containing(position(words, 1)), Integer.parseInt(words[4]));
                case "block" -> level.blocks.put(BlockPos.containing(position(words, 2)), lookup(BuiltInRegistries.BLOCK, words[1]));
                case "time" -> level.night = switch (words[1]) {
                    case "day" -> false;
                    case "night" -> true;
                    default -> throw new IllegalArgumentException("time day|night");
                };
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "click" -> {
                    Minecraft.getInstance().screen.children().get(Integer.parseInt(words[1])).onPress();
                    printScreen();
                }
                default -> command(line.startsWith("/") ? line.substring(1) : line);
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    /**
     * The server dispatcher is tried first, and client commands only when it throws, whereas
     * Fabric API tries its client commands before a command goes to the server.
     */
    private void command(String line) {
        try {
            server.dispatcher.execute(line, source);
        } catch (CommandSyntaxException serverError) {
            try {
                clientDispatcher.execute(line, new FabricClientCommandSource() { });
                printScreen();
            } catch (CommandSyntaxException clientError) {
                System.out.println(serverError.getMessage());
            }
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
        int number = 0;
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof PathfinderMob mob) {
                String goals = mob.goalSelector.getAvailableGoals().stream()
                        .map(goal -> goal.getGoal().getClass().getSimpleName() + "(" + goal.getPriority() + (goal.isRunning() ? ", running)" : ")"))
                        .collect(Collectors.joining(", "));
                String effects = mob.getActiveEffects().stream().map(effect -> effect.effect()).collect(Collectors.joining(", "));
                System.out.println("mob " + ++number + " " + BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()) + " at " + mob.position()
                        + " goals: " + (goals.isEmpty() ? "none" : goals) + " effects: " + (effects.isEmpty() ? "none" : effects));
            }
        }
    }

    private static void printScreen() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            System.out.println("screen closed");
            return;
        }
        System.out.println("screen: " + screen.getTitle().getString());
        for (int i = 0; i < screen.children().size(); i++) {
            System.out.println("  [" + i + "] " + screen.children().get(i).getMessage().getString());
        }
    }

    private static <T> T lookup(Registry<T> registry, String id) {
        return Objects.requireNonNull(registry.getValue(Identifier.parse(id)), () -> "unknown id " + id);
    }

    private static Vec3 position(String[] words, int from) {
        return new Vec3(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }
}
