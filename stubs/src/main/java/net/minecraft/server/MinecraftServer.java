// Stands in for Minecraft's server: one level, and the command dispatcher that CommandRegistrationCallback fills.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    final ServerLevel level = new ServerLevel();
    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(level);
    }
}
