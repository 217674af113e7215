// Stands in for Minecraft's MobEffectInstance; the toy world does not run effects out.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
}
