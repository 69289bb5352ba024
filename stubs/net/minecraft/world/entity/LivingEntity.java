// Stand-in for the game's LivingEntity: the main hand and the jump.
package net.minecraft.world.entity;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public ItemStack mainHand = new ItemStack(new Item());

    public LivingEntity(String name, Level level) {
        super(name, level);
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public void m_6135_() {
        m_20334_(motion.f_82479_, 0.42, motion.f_82481_);
    }
}
