// Stands in for Minecraft's Player: stands still, an item in the main hand, none in the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final ItemStack mainHand;

    public Player(Level level, Vec3 position, ItemStack mainHand) {
        super(level, position);
        this.mainHand = mainHand;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }
}
