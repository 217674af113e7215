// Stands in for Minecraft's DefaultRandomPos, without randomness: the point radius blocks straight away from pos, level with the mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    public static Vec3 getPosAway(PathfinderMob mob, int radius, int verticalDistance, Vec3 pos) {
        Vec3 away = new Vec3(mob.getX() - pos.x, 0, mob.getZ() - pos.z);
        return away.length() == 0 ? null : mob.position().add(away.scale(radius / away.length()));
    }
}
