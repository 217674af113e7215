// Stands in for Minecraft's ServerLevel: adding an entity fires ENTITY_LOAD; a tick runs every mob; particles are printed.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public Iterable<Entity> getAllEntities() {
        return entities;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    public void tick() {
        for (Entity entity : entities) {
            if (entity instanceof PathfinderMob mob) {
                mob.tick();
            }
        }
    }

    /**
     * Prints instead of sending packets to players, and returns nothing where Minecraft's returns
     * a count.
     */
    public void sendParticles(String type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        System.out.printf("particles %s x%d at (%.2f, %.2f, %.2f)%n", type, count, x, y, z);
    }
}
