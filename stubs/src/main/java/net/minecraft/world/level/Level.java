// Stands in for Minecraft's Level: a toy world of light sources, placed blocks, entities, and day or night.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final Map<BlockPos, Integer> lights = new HashMap<>();
    public final Map<BlockPos, Block> blocks = new HashMap<>();
    public boolean night;
    protected final List<Entity> entities = new ArrayList<>();

    public boolean isClientSide() {
        return false;
    }

    public boolean isDarkOutside() {
        return night;
    }

    // The strongest source's level less the Manhattan distance to it, never below 0.
    public int getBrightness(LightLayer layer, BlockPos pos) {
        int brightness = 0;
        for (Map.Entry<BlockPos, Integer> source : lights.entrySet()) {
            brightness = Math.max(brightness, source.getValue() - source.getKey().distManhattan(pos));
        }
        return brightness;
    }

    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(blocks.get(pos));
    }

    /**
     * Tests only the entity's position, not its bounding box as Minecraft does.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(entity -> area.contains(entity.position())).toList();
    }
}
