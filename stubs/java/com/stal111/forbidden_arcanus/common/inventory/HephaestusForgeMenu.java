// Stand-in for Forbidden & Arcanus' forge menu: the client copy reads the forge level from the opening data.
package com.stal111.forbidden_arcanus.common.inventory;

import com.stal111.forbidden_arcanus.ForbiddenArcanus;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeLevel;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valhelsia.valhelsia_core.api.common.block.entity.MenuCreationContext;

public class HephaestusForgeMenu extends AbstractContainerMenu {
    private final ItemStackHandler items;
    private final ContainerData data;
    private final HephaestusForgeLevel forgeLevel;

    public HephaestusForgeMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        this(id, new ItemStackHandler(9), new SimpleContainerData(4),
                new MenuCreationContext<>(inventory, ContainerLevelAccess.NULL, null, null), buf.readEnum(HephaestusForgeLevel.class));
    }

    public HephaestusForgeMenu(int id, ItemStackHandler items, ContainerData data,
                               MenuCreationContext<HephaestusForgeBlockEntity, IItemHandler> context, HephaestusForgeLevel forgeLevel) {
        super(ForbiddenArcanus.HEPHAESTUS_FORGE_MENU.get(), id);
        this.items = items;
        // The data is stored but never passed to addDataSlots, so a client copy's
        // SimpleContainerData stays at zero. The mod's menu syncs the forge's essence amounts to
        // the client.
        this.data = data;
        this.forgeLevel = forgeLevel;
    }

    public HephaestusForgeLevel getForgeLevel() { return forgeLevel; }
    public ContainerData getData() { return data; }

    @Override public boolean stillValid(Player player) { return true; }
}
