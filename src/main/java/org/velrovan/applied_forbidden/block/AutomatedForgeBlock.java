/*
 * Adds a POWERED block state to a Forbidden & Arcanus forge block of a given tier and ties the
 * block to AutomatedForgeBlockEntity, which it creates and ticks through separate client and
 * server methods. Two player actions change with Config flags that are read at call time. The item
 * use gives way to the default block interaction while the block entity reports AE power. Placing
 * the block can clear the essences the item carried in.
 */
package org.velrovan.applied_forbidden.block;

import com.stal111.forbidden_arcanus.common.block.HephaestusForgeBlock;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.velrovan.applied_forbidden.Config;
import org.velrovan.applied_forbidden.ModRegistry;
import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;

/**
 * Hephaestus Forge of one tier whose block entity joins an AE2 grid. POWERED mirrors the grid node.
 */
public class AutomatedForgeBlock extends HephaestusForgeBlock {

    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public AutomatedForgeBlock(HephaestusForgeLevel level, Properties properties) {
        super(level, properties);
        // Every new forge starts with POWERED false; this setValue only works because
        // createBlockStateDefinition has added the property.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The super call keeps the base forge's own state properties in the definition; without
        // add(POWERED), setting POWERED in the constructor would throw for an unknown property.
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutomatedForgeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns a ticker only when the requested type is this mod's forge
        // block entity type, and null for any other; client and server each tick through their own
        // static method.
        return createTickerHelper(type, ModRegistry.AUTOMATED_FORGE_BE.get(),
                level.isClientSide() ? AutomatedForgeBlockEntity::clientTick : AutomatedForgeBlockEntity::serverTick);
    }

    /**
     * Without manual_trigger_retained, the item (hammer) interaction is off while the forge has AE power;
     * the click then falls through to opening the menu.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // If the block entity at pos is not an AutomatedForgeBlockEntity the pattern fails and the
        // normal forge handling runs; the flag is read on every click, so a config change applies
        // to the next one.
        if (!Config.manualTriggerRetained && level.getBlockEntity(pos) instanceof AutomatedForgeBlockEntity forge && forge.hasAEPower()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /**
     * A placed forge keeps the essences its item carried only while preserve_forge_data is on.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The reset runs after the superclass placement handling, so it acts on whatever the block
        // entity holds once that handling has finished; with the flag off, a forge broken holding
        // 700 blood comes back with 0.
        if (!Config.preserveForgeData && level.getBlockEntity(pos) instanceof AutomatedForgeBlockEntity forge) {
            forge.resetEssences();
        }
    }
}
