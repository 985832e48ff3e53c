/*
 * Stand-in for Minecraft's GoalSelector. Each tick it stops the running goals that can't go on,
 * starts, lower priority number first, each goal whose flags are all free and that can be used,
 * and then ticks the running goals.
 */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public List<Goal> getAvailableGoals() {
        return goals.stream().map(w -> w.goal).toList();
    }

    public void tick() {
        EnumSet<Goal.Flag> taken = EnumSet.noneOf(Goal.Flag.class);
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.m_8045_()) {
                w.running = false;
                w.goal.m_8041_();
            }
            if (w.running) taken.addAll(w.goal.getFlags());
        }
        for (WrappedGoal w : goals) {
            if (!w.running && w.goal.getFlags().stream().noneMatch(taken::contains) && w.goal.m_8036_()) {
                w.running = true;
                taken.addAll(w.goal.getFlags());
                w.goal.m_8056_();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.m_8037_();
        }
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
