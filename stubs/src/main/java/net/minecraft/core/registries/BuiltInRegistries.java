// Stands in for Minecraft's BuiltInRegistries, filled with what the toy world knows.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();

    static {
        ENTITY_TYPE.register("spider", EntityType.SPIDER);
        ENTITY_TYPE.register("cave_spider", EntityType.CAVE_SPIDER);
        for (String id : List.of("zombie", "skeleton", "phantom", "husk", "stray", "drowned", "zombified_piglin", "creeper", "pig", "player")) {
            ENTITY_TYPE.register(id, new EntityType<>());
        }
        for (String id : List.of("torch", "soul_torch", "lantern", "soul_lantern", "glowstone", "sea_lantern", "shroomlight", "jack_o_lantern",
                "campfire", "soul_campfire", "ochre_froglight", "pearlescent_froglight", "verdant_froglight", "stick")) {
            ITEM.register(id, new Item());
        }
        BLOCK.register("fire", Blocks.FIRE);
        BLOCK.register("soul_fire", Blocks.SOUL_FIRE);
        BLOCK.register("lava", Blocks.LAVA);
    }
}
