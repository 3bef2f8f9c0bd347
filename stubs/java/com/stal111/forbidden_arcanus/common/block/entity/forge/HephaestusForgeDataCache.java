// Stand-in for Forbidden & Arcanus' forge data cache: the main ingredient and the items on the pedestals around.
package com.stal111.forbidden_arcanus.common.block.entity.forge;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public record HephaestusForgeDataCache(ItemStack mainIngredient, Map<BlockPos, ItemStack> pedestalStacks) {
    public HephaestusForgeDataCache setMainIngredient(ItemStack stack) {
        return new HephaestusForgeDataCache(stack.copy(), pedestalStacks);
    }
}
