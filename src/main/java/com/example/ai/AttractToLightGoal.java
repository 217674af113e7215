/*
 * Walks a mob from darkness toward the brightest block nearby, on the server only. canUse checks
 * the attract list, the mob's own block light and the target's light, then stores the target;
 * start makes one navigation call at the configured attract speed, and the goal runs until
 * navigation is done. Spiders and cave spiders can be held back until it is dark outside.
 */
package com.example.ai;

import com.example.config.ModConfig;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public class AttractToLightGoal extends Goal {
    protected final PathfinderMob mob;
    protected Vec3 targetVec;

    public AttractToLightGoal(PathfinderMob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.level().isClientSide()) return false;

        ModConfig config = ModConfig.get();
        if (!config.isAttractMob(mob.getType())) return false;

        boolean isSpider = mob.getType() == EntityType.SPIDER || mob.getType() == EntityType.CAVE_SPIDER;
        if (config.spiderNightOnly && isSpider && !mob.level().isDarkOutside()) return false;

        BlockPos currentPos = mob.blockPosition();
        // With a threshold of 7, a mob standing in light 8 does not start.
        if (this.mob.level().getBrightness(LightLayer.BLOCK, currentPos) > config.attractLightThreshold) return false;

        Vec3 brightest = FleeFromLightGoal.findBrightestBlockPosNearby(this.mob, currentPos, config.searchRadius);
        if (brightest == null || this.mob.level().getBrightness(LightLayer.BLOCK, BlockPos.containing(brightest)) <= config.attractLightThreshold) {
            return false;
        }
        this.targetVec = brightest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // The target is not re-checked on the way, so the goal ends only when navigation is done.
        return !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.targetVec.x, this.targetVec.y, this.targetVec.z, ModConfig.get().attractSpeed);
    }
}
