// Stand-in for Minecraft's chest block entity; NeoForge exposes its slots as an item handler.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ChestBlockEntity extends BlockEntity {
    public final ItemStackHandler items = new ItemStackHandler(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    /**
     * Here "Items" holds the handler's compound; the game's chest writes a list there.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { items.deserializeNBT(registries, tag.getCompound("Items")); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { tag.put("Items", items.serializeNBT(registries)); }
}
