// Stands in for Minecraft's EntityType; BuiltInRegistries.ENTITY_TYPE holds them by id.
package net.minecraft.world.entity;

public class EntityType<T> {
    public static final EntityType<PathfinderMob> SPIDER = new EntityType<>();
    public static final EntityType<PathfinderMob> CAVE_SPIDER = new EntityType<>();
}
