// Stand-in for Minecraft's player Inventory: 36 main slots, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    private List<List<ItemStack>> compartments() { return List.of(items, armor, offhand); }

    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    public ItemStack getItem(int slot) {
        for (List<ItemStack> part : compartments()) {
            if (slot < part.size()) return part.get(slot);
            slot -= part.size();
        }
        return ItemStack.EMPTY;
    }

    public ItemStack getSelected() { return items.get(selected); }

    /** Merges into matching stacks, then the first empty main slot. */
    public boolean add(ItemStack stack) {
        // Merging starts at main slot 0, while Minecraft tries the selected slot and the offhand
        // before the other main slots.
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) return true;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Empty here, while Minecraft counts each change.
     */
    public void setChanged() {}
}
