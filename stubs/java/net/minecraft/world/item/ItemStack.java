// Stand-in for Minecraft's ItemStack; custom data lives in one compound (getTag / getOrCreateTag).
package net.minecraft.world.item;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    /**
     * Always the item's default here; the game reads the stack's own max stack size, which may
     * differ.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean is(Item other) { return getItem() == other; }
    public CompoundTag getTag() { return tag; }
    public CompoundTag getOrCreateTag() { return tag == null ? tag = new CompoundTag() : tag; }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, n);
        out.tag = tag == null ? null : tag.copy();
        return out;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, count);
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public Component getHoverName() { return getItem().getName(this); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
        // Only the name and the item's own lines; the game also adds lines such as enchantments
        // and, with advanced tooltips, the item id.
        List<Component> lines = new java.util.ArrayList<>(List.of(getHoverName()));
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.tag, b.tag);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** Like the game's codec, an empty stack cannot be saved. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag out = new CompoundTag();
        out.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        out.putInt("count", count);
        if (tag != null) out.put("components", tag.copy());
        return out;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag in) {
        if (!in.contains("id")) return EMPTY;
        ItemStack out = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(in.getString("id"))), in.getInt("count"));
        if (in.contains("components")) out.tag = in.getCompound("components").copy();
        return out.isEmpty() ? EMPTY : out;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
