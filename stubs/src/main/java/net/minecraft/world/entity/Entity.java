// Stands in for Minecraft's Entity: a point in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position;

    public Entity(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /**
     * Fixed 1.6 for all, unlike Minecraft's per-type, per-pose height.
     */
    public float getEyeHeight() {
        return 1.6f;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    /**
     * Zero-size box, unlike Minecraft's, which spans the entity's size.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x, position.y, position.z, position.x, position.y, position.z);
    }

    public boolean isAlive() {
        return true;
    }
}
