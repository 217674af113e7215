/*
 * Makes configured mobs run from strong block light, from players holding a configured light item,
 * from dropped light items, and from nearby fire or lava. canUse checks whether any trigger is
 * present and stores an escape point in targetVec. start then clears the mob's target, applies the
 * optional speed effect and particles, and begins moving. tick picks a fresh escape point every
 * sixth tick, and canContinueToUse keeps the goal alive while navigation runs and some trigger
 * remains. Every threshold, radius and toggle is read from ModConfig on each call, so command
 * edits take effect on existing goals.
 */
package com.example.ai;

import com.example.config.ModConfig;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FleeFromLightGoal extends Goal {
    protected final PathfinderMob mob;
    /**
     * Escape point chosen by canUse or tick; start reads it, so canUse must have set it first.
     */
    protected Vec3 targetVec;
    /**
     * Never reset, so the six-tick rhythm carries over from one activation to the next.
     */
    private int tickCounter = 0;

    public FleeFromLightGoal(PathfinderMob mob) {
        this.mob = mob;
        // With MOVE and LOOK claimed, the goal selector will not run this goal alongside other
        // goals that use those flags.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.level().isClientSide()) return false;

        ModConfig config = ModConfig.get();
        // Re-checking the list here lets a removeflee command disable goals that are already
        // attached.
        if (!config.isFleeMob(mob.getType())) return false;

        BlockPos currentPos = mob.blockPosition();
        // The radius scans are skipped entirely when their feature toggle is off.
        Player lightHoldingPlayer = config.enableTorchRepel ? findNearbyPlayerHoldingLight(config.fleeHeldLightRadius) : null;
        ItemEntity droppedLightItem = config.enableTorchRepel ? findNearbyDroppedLightItem(config.fleeDroppedItemRadius) : null;
        BlockPos fireLavaPos = config.fleeFromFireAndLava ? findNearbyFireOrLava(currentPos, 4) : null;

        int currentLight = this.mob.level().getBrightness(LightLayer.BLOCK, currentPos);

        // With fleeLightThreshold 7, block light 7 and no other trigger means no flee, while light
        // 8 starts one.
        if (currentLight <= config.fleeLightThreshold && 
            lightHoldingPlayer == null && 
            droppedLightItem == null && 
            fireLavaPos == null) {
            return false;
        }

        // When no escape point is found the goal does not start, even though a trigger is present.
        Vec3 safePos = findVectorAwayEscapePos(currentPos, lightHoldingPlayer, droppedLightItem, fireLavaPos);
        if (safePos == null) {
            return false;
        }
        this.targetVec = safePos;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Finished navigation ends the goal before any trigger is checked.
        if (this.mob.getNavigation().isDone()) {
            return false;
        }

        ModConfig config = ModConfig.get();
        Player lightHoldingPlayer = config.enableTorchRepel ? findNearbyPlayerHoldingLight(config.fleeHeldLightRadius) : null;
        if (lightHoldingPlayer != null) {
            return true;
        }

        ItemEntity droppedLightItem = config.enableTorchRepel ? findNearbyDroppedLightItem(config.fleeDroppedItemRadius) : null;
        if (droppedLightItem != null) {
            return true;
        }

        if (config.fleeFromFireAndLava) {
            BlockPos fireLavaPos = findNearbyFireOrLava(this.mob.blockPosition(), 4);
            if (fireLavaPos != null) {
                return true;
            }
        }

        BlockPos currentPos = this.mob.blockPosition();
        // Threshold minus 2 adds hysteresis. With a threshold of 7 the flee continues while light
        // is above 5, so light 6 keeps a flee going that it could not have started.
        return this.mob.level().getBrightness(LightLayer.BLOCK, currentPos) > config.fleeLightThreshold - 2;
    }

    @Override
    public void start() {
        this.mob.setTarget(null);
        ModConfig config = ModConfig.get();

        double speed = config.fleeSpeed;
        if (mob.isBaby()) {
            // Babies are capped at speed 1.0 and get no effect; for example, a fleeSpeed of 1.4
            // becomes 1.0.
            speed = Math.min(config.fleeSpeed, 1.0);
        } else if (config.enablePanicSpeedBoost) {
            mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 0, false, false, true));
        }

        if (config.enablePanicParticles && this.mob.level() instanceof ServerLevel serverLevel) {
            // Particles are spawned at eye height, with the angry-villager particle 0.2 blocks
            // above the smoke.
            serverLevel.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY() + mob.getEyeHeight(), mob.getZ(), 5, 0.2, 0.2, 0.2, 0.05);
            serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER, mob.getX(), mob.getY() + mob.getEyeHeight() + 0.2, mob.getZ(), 1, 0.1, 0.1, 0.1, 0.0);
        }

        if (this.targetVec != null) {
            this.mob.getNavigation().moveTo(this.targetVec.x, this.targetVec.y, this.targetVec.z, speed);
        }
    }

    @Override
    public void tick() {
        this.tickCounter++;
        // The entity and block scans run on ticks 6, 12, 18 and so on, not on every tick.
        if (this.tickCounter % 6 == 0) {
            ModConfig config = ModConfig.get();
            BlockPos currentPos = this.mob.blockPosition();
            Player lightHoldingPlayer = config.enableTorchRepel ? findNearbyPlayerHoldingLight(config.fleeHeldLightRadius) : null;
            ItemEntity droppedLightItem = config.enableTorchRepel ? findNearbyDroppedLightItem(config.fleeDroppedItemRadius) : null;
            BlockPos fireLavaPos = config.fleeFromFireAndLava ? findNearbyFireOrLava(currentPos, 4) : null;

            Vec3 newSafePos = findVectorAwayEscapePos(currentPos, lightHoldingPlayer, droppedLightItem, fireLavaPos);
            // On a null result the earlier target and path are kept.
            if (newSafePos != null) {
                this.targetVec = newSafePos;
                double speed = mob.isBaby() ? Math.min(config.fleeSpeed, 1.0) : config.fleeSpeed;
                this.mob.getNavigation().moveTo(this.targetVec.x, this.targetVec.y, this.targetVec.z, speed);
            }
        }
    }

    /**
     * Picks one point to flee from, in this order: a player holding light, a dropped light item,
     * fire or lava, the brightest sampled block, and finally the mob's own block.
     */
    private Vec3 findVectorAwayEscapePos(BlockPos center, Player lightHoldingPlayer, ItemEntity droppedLightItem, BlockPos fireLavaPos) {
        ModConfig config = ModConfig.get();
        
        Vec3 lightSourceVec;
        if (lightHoldingPlayer != null) {
            lightSourceVec = lightHoldingPlayer.position();
        } else if (droppedLightItem != null) {
            lightSourceVec = droppedLightItem.position();
        } else if (fireLavaPos != null) {
            lightSourceVec = Vec3.atBottomCenterOf(fireLavaPos);
        } else {
            Vec3 bright = findBrightestBlockPosNearby(this.mob, center, 4);
            lightSourceVec = (bright != null) ? bright : Vec3.atBottomCenterOf(center);
        }

        // Asks for a reachable position away from the source, within 10 blocks horizontally and 4
        // vertically, and accepts it only if its block light is at or below the threshold.
        Vec3 candidatePos = DefaultRandomPos.getPosAway(this.mob, 10, 4, lightSourceVec);
        if (candidatePos != null) {
            BlockPos checkPos = BlockPos.containing(candidatePos);
            int lightAtCandidate = this.mob.level().getBrightness(LightLayer.BLOCK, checkPos);
            if (lightAtCandidate <= config.fleeLightThreshold) {
                return candidatePos;
            }
        }

        // Up to five tighter retries use a range of 8 by 3. If none is dark enough, the first
        // candidate is returned even when it is bright or null.
        for (int attempts = 0; attempts < 5; attempts++) {
            Vec3 altCandidate = DefaultRandomPos.getPosAway(this.mob, 8, 3, lightSourceVec);
            if (altCandidate != null) {
                BlockPos checkPos = BlockPos.containing(altCandidate);
                int lightAtCandidate = this.mob.level().getBrightness(LightLayer.BLOCK, checkPos);
                if (lightAtCandidate <= config.fleeLightThreshold) {
                    return altCandidate;
                }
            }
        }
        return candidatePos; 
    }

    /**
     * Samples every second block on x and z across three layers; radius 4 gives 5 × 3 × 5 = 75
     * samples. Because maxLight starts at 0, an area with no block light returns null, and the
     * first position found keeps a tie.
     */
    static Vec3 findBrightestBlockPosNearby(PathfinderMob mob, BlockPos center, int radius) {
        BlockPos maxPos = null;
        int maxLight = 0;
        for (int x = -radius; x <= radius; x += 2) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z += 2) {
                    BlockPos pos = center.offset(x, y, z);
                    int light = mob.level().getBrightness(LightLayer.BLOCK, pos);
                    if (light > maxLight) {
                        maxLight = light;
                        maxPos = pos;
                    }
                }
            }
        }
        return (maxPos != null) ? Vec3.atBottomCenterOf(maxPos) : null;
    }

    /**
     * Uses the same sparse grid and returns the first fire, soul fire or lava block in scan order,
     * which is not necessarily the nearest one.
     */
    private BlockPos findNearbyFireOrLava(BlockPos center, int radius) {
        for (int x = -radius; x <= radius; x += 2) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z += 2) {
                    BlockPos checkPos = center.offset(x, y, z);
                    BlockState state = this.mob.level().getBlockState(checkPos);
                    if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || state.is(Blocks.LAVA)) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }

    private Player findNearbyPlayerHoldingLight(double radius) {
        // The search area is the mob's bounding box grown by radius, so it is a box, not a sphere.
        // The first living player in list order who holds light in either hand is returned.
        List<Player> nearbyPlayers = this.mob.level().getEntitiesOfClass(Player.class, this.mob.getBoundingBox().inflate(radius));
        for (Player player : nearbyPlayers) {
            if (player.isAlive()) {
                if (isLightItem(player.getMainHandItem()) || isLightItem(player.getOffhandItem())) {
                    return player;
                }
            }
        }
        return null;
    }

    private ItemEntity findNearbyDroppedLightItem(double radius) {
        List<ItemEntity> droppedItems = this.mob.level().getEntitiesOfClass(ItemEntity.class, this.mob.getBoundingBox().inflate(radius));
        for (ItemEntity itemEntity : droppedItems) {
            if (itemEntity.isAlive()) {
                if (isLightItem(itemEntity.getItem())) {
                    return itemEntity;
                }
            }
        }
        return null;
    }

    /**
     * Null or empty stacks are rejected before the config lookup.
     */
    public static boolean isLightItem(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        return ModConfig.get().isLightItem(stack.getItem());
    }
}
