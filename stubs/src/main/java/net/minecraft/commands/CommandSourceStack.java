// Stands in for Minecraft's CommandSourceStack: the console (permission level 4); feedback is printed and kept in messages.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    public final List<String> messages = new ArrayList<>();
    private final MinecraftServer server;
    private int permissionLevel = 4;

    public CommandSourceStack(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        CommandSourceStack source = new CommandSourceStack(server);
        source.permissionLevel = permissionLevel;
        return source;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToAdmins; Minecraft also sends the message to other operators when it is
     * true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        messages.add(message.getString());
        System.out.println(message.getString());
    }
}
