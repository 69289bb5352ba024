// Stand-in for the game's ItemStack: what a hand holds.
package net.minecraft.world.item;

public record ItemStack(Item item) {
    public Item m_41720_() {
        return item;
    }
}
