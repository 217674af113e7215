// Stands in for Minecraft's PathfinderMob: a type, goals, a navigation and effects; it targets nothing.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathfinderMob extends Entity {
    public final GoalSelector goalSelector = new GoalSelector();
    private final EntityType<?> type;
    private final PathNavigation navigation = new PathNavigation(this);
    private final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();
    private boolean baby;

    public PathfinderMob(EntityType<?> type, Level level, Vec3 position) {
        super(level, position);
        this.type = type;
    }

    public EntityType<?> getType() {
        return type;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    /**
     * Does nothing, so no target is kept; Minecraft's sets the mob's attack target.
     */
    public void setTarget(Entity target) {
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces a same-named effect outright; Minecraft's merges it with the existing one.
        effects.put(effect.effect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public void tick() {
        goalSelector.tick();
        navigation.tick();
    }
}
