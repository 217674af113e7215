// Stands in for Minecraft's MobEffects, by name.
package net.minecraft.world.effect;

public class MobEffects {
    public static final String SPEED = "speed";
}
