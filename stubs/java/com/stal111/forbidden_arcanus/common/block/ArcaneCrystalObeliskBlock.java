// Stand-in for Forbidden & Arcanus' arcane crystal obelisk, one block per PART.
package com.stal111.forbidden_arcanus.common.block;

import com.stal111.forbidden_arcanus.common.block.properties.ObeliskPart;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Places one part only; the mod's obelisk places all its parts together.
 */
public class ArcaneCrystalObeliskBlock extends Block {
    public static final EnumProperty<ObeliskPart> PART = EnumProperty.create("part", ObeliskPart.class);

    public ArcaneCrystalObeliskBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(PART); }
}
