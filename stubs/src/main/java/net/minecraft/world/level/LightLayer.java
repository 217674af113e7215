// Stands in for Minecraft's LightLayer (block light only).
package net.minecraft.world.level;

public enum LightLayer {
    BLOCK
}
