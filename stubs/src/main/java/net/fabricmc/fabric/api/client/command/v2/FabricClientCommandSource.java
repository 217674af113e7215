// Stands in for Fabric API's FabricClientCommandSource; the mod's client command reads nothing from it.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
