/*
 * Lets the automated forge blocks use the Hephaestus forge menu, swapping in this mod's menu type
 * so the client opens the matching screen. The buffer constructor builds the client copy and reads
 * the block position from the packet. The context constructor builds the server copy and takes the
 * level access and position from the block entity's menu context. stillValid closes the menu once
 * the block there is no longer one of the five automated forge tiers or the player is out of
 * reach; getBlockPos exposes the stored position.
 */
package org.velrovan.applied_forbidden.inventory;

import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;
import com.stal111.forbidden_arcanus.common.inventory.HephaestusForgeMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valhelsia.valhelsia_core.api.common.block.entity.MenuCreationContext;

import org.velrovan.applied_forbidden.ModRegistry;

/**
 * Menu for the automated forge.
 */
public class AutomatedForgeMenu extends HephaestusForgeMenu {
    /**
     * NULL on the client copy, where stillValid then always answers true through evaluate's
     * default.
     */
    private final ContainerLevelAccess access;
    private final BlockPos pos;

    public AutomatedForgeMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(id, inv, buf);
        // The position is read only after the base constructor has run with the same buffer, so
        // the writer must place it after anything that constructor reads.
        this.pos = buf.readBlockPos();
        this.access = ContainerLevelAccess.NULL;
    }

    public AutomatedForgeMenu(int id, ItemStackHandler items, 
                              ContainerData data, 
                              MenuCreationContext<HephaestusForgeBlockEntity, IItemHandler> context, 
                              HephaestusForgeLevel forgeLevel) {
        super(id, items, data, context, forgeLevel);
        this.access = context.levelAccess();
        // evaluate yields the position only when the access is bound to a level; otherwise the
        // position is BlockPos.ZERO, which getBlockPos callers cannot tell apart from a real block
        // at the origin.
        this.pos = context.levelAccess().evaluate((level, pos) -> pos).orElse(BlockPos.ZERO);
    }

    @Override
    public boolean stillValid(Player player) {
        // Accepting any of the five tiers lets one menu serve all of them; 4.0 is the extra reach
        // given to canInteractWithBlock, and the final true is returned when the access has no
        // level.
        return access.evaluate((level, blockPos) -> {
            BlockState state = level.getBlockState(blockPos);
            return (state.is(ModRegistry.AUTOMATED_FORGE.get()) || state.is(ModRegistry.AUTOMATED_FORGE_TIER_2.get()) || state.is(ModRegistry.AUTOMATED_FORGE_TIER_3.get()) || state.is(ModRegistry.AUTOMATED_FORGE_TIER_4.get()) || state.is(ModRegistry.AUTOMATED_FORGE_TIER_5.get())) 
                   && player.canInteractWithBlock(blockPos, 4.0D);
        }, true);
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /**
     * The base menu carries Forbidden & Arcanus' own type; this menu's type is what makes the client build
     * an AutomatedForgeMenu and open the screen registered for it.
     */
    @Override
    public MenuType<?> getType() {
        return ModRegistry.AUTOMATED_FORGE_MENU.get();
    }
}
