// Stands in for Minecraft's GoalSelector: in priority order, stops or ticks each running goal and starts each usable one.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public List<WrappedGoal> getAvailableGoals() {
        return goals;
    }

    /**
     * Runs every usable goal; in Minecraft, conflicting flags block lower priorities.
     */
    public void tick() {
        for (WrappedGoal wrapped : goals) {
            Goal goal = wrapped.getGoal();
            if (wrapped.running) {
                wrapped.running = goal.canContinueToUse();
                if (wrapped.running) {
                    goal.tick();
                } else {
                    goal.stop();
                }
            } else if (goal.canUse()) {
                wrapped.running = true;
                goal.start();
            }
        }
    }
}
