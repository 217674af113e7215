// Stands in for Minecraft's PathNavigation: straight to the target, 0.25 x speed blocks a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final PathfinderMob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(PathfinderMob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always succeeds; Minecraft's returns false when no path to the point is found.
        return true;
    }

    public boolean isDone() {
        return target == null;
    }

    public void tick() {
        if (target == null) {
            return;
        }
        Vec3 way = target.subtract(mob.position());
        double step = 0.25 * speed;
        if (way.length() <= step) {
            mob.setPos(target);
            target = null;
        } else {
            mob.setPos(mob.position().add(way.scale(step / way.length())));
        }
    }
}
