// Stands in for Minecraft's Blocks (the ones the mod looks for).
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block FIRE = new Block();
    public static final Block SOUL_FIRE = new Block();
    public static final Block LAVA = new Block();
}
