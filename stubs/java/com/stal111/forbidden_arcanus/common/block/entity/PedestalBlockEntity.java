// Stand-in for Forbidden & Arcanus' pedestal block entity: holds one item, which floats toward a target height.
package com.stal111.forbidden_arcanus.common.block.entity;

import com.stal111.forbidden_arcanus.ForbiddenArcanus;
import com.stal111.forbidden_arcanus.common.block.pedestal.effect.PedestalEffectTrigger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PedestalBlockEntity extends BlockEntity {
    private ItemStack stack = ItemStack.EMPTY;
    private int itemHeight = 110;
    private int itemHeightTarget = 110;

    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ForbiddenArcanus.PEDESTAL_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStack getStack() { return stack; }
    public boolean hasStack() { return !stack.isEmpty(); }
    public int getItemHeight() { return itemHeight; }
    public void setItemHeightTarget(int target) { this.itemHeightTarget = target; }

    public void setStack(ItemStack stack, Player player, PedestalEffectTrigger trigger) {
        this.stack = stack;
        setChanged();
    }

    public void clearStack(Player player, PedestalEffectTrigger trigger) {
        this.stack = ItemStack.EMPTY;
        setChanged();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, PedestalBlockEntity blockEntity) {
        blockEntity.itemHeight += Integer.signum(blockEntity.itemHeightTarget - blockEntity.itemHeight);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PedestalBlockEntity blockEntity) {}

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        stack = ItemStack.parseOptional(registries, tag.getCompound("Stack"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (!stack.isEmpty()) tag.put("Stack", stack.save(registries));
    }
}
