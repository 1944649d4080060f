package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Minecraft's goal selector: each tick a running goal continues or stops, and an idle
 * goal starts when it can be used.
 */
public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void addGoal(int priority, Goal goal) {
        // Drops priority; Minecraft uses it so goals preempt others.
        goals.add(goal);
    }

    public List<Goal> getGoals() {
        return List.copyOf(goals);
    }

    public void tick() {
        for (Goal goal : goals) {
            if (running.contains(goal)) {
                if (goal.canContinueToUse()) {
                    goal.tick();
                } else {
                    goal.stop();
                    running.remove(goal);
                }
            } else if (goal.canUse()) {
                goal.start();
                running.add(goal);
                goal.tick();
            }
        }
    }
}
