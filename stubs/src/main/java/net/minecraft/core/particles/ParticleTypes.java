// Stands in for Minecraft's ParticleTypes, by name.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String SMOKE = "smoke";
    public static final String ANGRY_VILLAGER = "angry_villager";
}
