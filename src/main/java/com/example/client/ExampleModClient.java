/*
 * Registers a client-side Brigadier command, photophobicconfig, that opens the mod's settings
 * screen on top of whatever screen is currently shown.
 */
package com.example.client;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;

public class ExampleModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register the client-side command: /photophobicconfig
        try {
            ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
                dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("photophobicconfig")
                        .executes(context -> {
                            Minecraft client = Minecraft.getInstance();
                            // Opening the screen is handed to the client's executor rather than
                            // done inside the command callback. The current screen is passed as
                            // the parent so that Done can return to it.
                            client.execute(() -> {
                                client.setScreen(new ModConfigScreen(client.screen));
                            });
                            // Returning 1 reports success to Brigadier; the command takes no
                            // arguments.
                            return 1;
                        })
                );
            });
        } catch (Throwable t) {
            // Ignore gracefully if client command registration isn't supported
        }
    }
}
