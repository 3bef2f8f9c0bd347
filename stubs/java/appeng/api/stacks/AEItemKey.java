// Stand-in for AE2's AEItemKey: an item as an ME storage key, equal by item.
package appeng.api.stacks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class AEItemKey extends AEKey {
    private final Item item;

    private AEItemKey(Item item) { this.item = item; }

    /** Null for an empty stack. */
    public static AEItemKey of(ItemStack stack) {
        return stack == null || stack.isEmpty() ? null : new AEItemKey(stack.getItem());
    }

    /** Null for air. */
    public static AEItemKey of(ItemLike item) {
        return item == null ? null : of(new ItemStack(item));
    }

    public Item getItem() { return item; }
    public ItemStack toStack(int count) { return count <= 0 ? ItemStack.EMPTY : new ItemStack(item, count); }
    public boolean matches(ItemStack stack) { return stack != null && !stack.isEmpty() && stack.is(item); }

    @Override public Component getDisplayName() { return new ItemStack(item).getHoverName(); }
    /**
     * Only the item is compared; AE2's AEItemKey also compares data components, so stacks
     * differing only in components share a key here.
     */
    @Override public boolean equals(Object o) { return o instanceof AEItemKey k && k.item == item; }
    @Override public int hashCode() { return System.identityHashCode(item); }
    @Override public String toString() { return String.valueOf(item); }
}
