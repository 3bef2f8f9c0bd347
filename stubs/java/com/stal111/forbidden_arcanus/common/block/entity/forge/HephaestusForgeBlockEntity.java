// Stand-in for Forbidden & Arcanus' Hephaestus Forge block entity: 9 slots (4 is the main ingredient), essences,
// the data cache, rituals and its menu.
package com.stal111.forbidden_arcanus.common.block.entity.forge;

import com.stal111.forbidden_arcanus.ForbiddenArcanus;
import com.stal111.forbidden_arcanus.common.block.HephaestusForgeBlock;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceManager;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;
import com.stal111.forbidden_arcanus.common.block.entity.forge.ritual.RitualManager;
import com.stal111.forbidden_arcanus.common.inventory.HephaestusForgeMenu;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.valhelsia.valhelsia_core.api.common.block.entity.MenuCreationContext;

public class HephaestusForgeBlockEntity extends BlockEntity implements MenuProvider {
    private final ItemStackHandler items = new ItemStackHandler(9) {
        @Override protected void onContentsChanged(int slot) {
            if (slot == 4) dataCache = dataCache.setMainIngredient(getStackInSlot(4));
            setChanged();
        }
    };
    private final EssenceManager essenceManager = new EssenceManager(() -> forgeLevel().getMaxEssences());
    private final RitualManager ritualManager = new RitualManager(this);
    private HephaestusForgeDataCache dataCache = new HephaestusForgeDataCache(ItemStack.EMPTY, new HashMap<>());
    private final ContainerData hephaestusForgeData = new ContainerData() {
        @Override public int get(int index) { return essenceManager.getStorage().getOrDefault(EssenceType.values()[index], 0); }
        @Override public void set(int index, int value) { essenceManager.getStorage().put(EssenceType.values()[index], value); }
        @Override public int getCount() { return EssenceType.values().length; }
    };

    public HephaestusForgeBlockEntity(BlockPos pos, BlockState state) {
        super(ForbiddenArcanus.HEPHAESTUS_FORGE_BLOCK_ENTITY.get(), pos, state);
    }

    private HephaestusForgeLevel forgeLevel() {
        return getBlockState().getBlock() instanceof HephaestusForgeBlock block ? block.getLevel() : HephaestusForgeLevel.ONE;
    }

    public ItemStackHandler getItemStackHandler() { return items; }
    public ItemStack getStack(int slot) { return items.getStackInSlot(slot); }
    public ContainerData getHephaestusForgeData() { return hephaestusForgeData; }
    public EssenceManager getEssenceManager() { return essenceManager; }
    public RitualManager getRitualManager() { return ritualManager; }
    public HephaestusForgeDataCache getDataCache() { return dataCache; }
    public void setEssences(EssencesDefinition essences) { essenceManager.setEssences(essences); }
    public void updatePedestalStack(BlockPos pos, ItemStack stack) { dataCache.pedestalStacks().put(pos, stack.copy()); }

    public static void clientTick(Level level, BlockPos pos, BlockState state, HephaestusForgeBlockEntity blockEntity) {}

    public static void serverTick(Level level, BlockPos pos, BlockState state, HephaestusForgeBlockEntity blockEntity) {
        // Only the ritual advances here: unlike the mod's forge, which also turns items placed in
        // its input slots into essences, this stub never fills its essences from items. They
        // change only through setEssences, increaseEssence, ContainerData.set, loading, or a
        // started ritual's cost.
        blockEntity.ritualManager.tick();
    }

    public void openMenu(ServerPlayer player) {
        player.openMenu(this, buf -> buf.writeEnum(forgeLevel()).writeBlockPos(worldPosition));
    }

    @Override public Component getDisplayName() { return Component.translatable("container.forbidden_arcanus.hephaestus_forge"); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return createMenu(containerId, new MenuCreationContext<>(inventory, ContainerLevelAccess.create(level, worldPosition), this, items));
    }

    protected AbstractContainerMenu createMenu(int containerId, MenuCreationContext<HephaestusForgeBlockEntity, IItemHandler> context) {
        return new HephaestusForgeMenu(containerId, items, hephaestusForgeData, context, forgeLevel());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        items.deserializeNBT(registries, tag.getCompound("Inventory"));
        CompoundTag essences = tag.getCompound("Essences");
        for (EssenceType type : EssenceType.values()) essenceManager.getStorage().put(type, essences.getInt(type.name()));
        if (tag.contains("data_cache")) {
            dataCache = dataCache.setMainIngredient(ItemStack.parseOptional(registries, tag.getCompound("data_cache").getCompound("main_ingredient")));
        }
    }

    /** Like FA's codec, the data cache cannot be written while its main ingredient is empty. */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Inventory", items.serializeNBT(registries));
        CompoundTag essences = new CompoundTag();
        for (EssenceType type : EssenceType.values()) essences.putInt(type.name(), essenceManager.getStorage().getOrDefault(type, 0));
        tag.put("Essences", essences);
        CompoundTag cache = new CompoundTag();
        cache.put("main_ingredient", dataCache.mainIngredient().save(registries));
        tag.put("data_cache", cache);
    }
}
