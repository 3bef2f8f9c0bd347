// Stand-in for Forbidden & Arcanus' Ritual: main ingredient, pedestal inputs, essence cost, duration, result.
package com.stal111.forbidden_arcanus.common.block.entity.forge.ritual;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ritual(Item mainIngredient, List<Item> inputs, EssencesDefinition essences, int duration, ItemStack result) {
}
