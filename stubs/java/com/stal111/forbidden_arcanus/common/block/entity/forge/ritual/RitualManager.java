// Stand-in for Forbidden & Arcanus' RitualManager: finds the ritual the forge can run, starts it (deducting its cost),
// counts it and completes it into slot 4, using up the pedestal inputs.
package com.stal111.forbidden_arcanus.common.block.entity.forge.ritual;

import com.stal111.forbidden_arcanus.common.block.entity.PedestalBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.HephaestusForgeBlockEntity;
import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesStorage;
import com.stal111.forbidden_arcanus.common.block.pedestal.effect.PedestalEffectTrigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RitualManager {
    /** The rituals the stand-in knows, as FA loads them from its data. */
    public static final List<Ritual> RITUALS = new ArrayList<>();

    private final HephaestusForgeBlockEntity forge;
    private ActiveRitualData activeRitualData;

    public RitualManager(HephaestusForgeBlockEntity forge) { this.forge = forge; }

    public boolean isRitualActive() { return activeRitualData != null; }

    public Optional<Holder<Ritual>> getValidRitual() {
        Item main = forge.getDataCache().mainIngredient().getItem();
        for (Ritual ritual : RITUALS) {
            if (ritual.mainIngredient() == main && pedestalsFor(ritual) != null
                    && forge.getEssenceManager().getStorage().snapshot().covers(ritual.essences())) {
                return Optional.of(Holder.direct(ritual));
            }
        }
        return Optional.empty();
    }

    public boolean startRitual(Player player, EssencesStorage storage) {
        if (isRitualActive()) return false;
        Optional<Holder<Ritual>> ritual = getValidRitual();
        if (ritual.isEmpty()) return false;
        storage.reduce(ritual.get().value().essences());
        activeRitualData = new ActiveRitualData(ritual.get());
        forge.setChanged();
        return true;
    }

    public void tick() {
        if (activeRitualData != null && activeRitualData.tick()) finish();
    }

    private void finish() {
        Ritual ritual = activeRitualData.ritual().value();
        activeRitualData = null;
        List<BlockPos> used = pedestalsFor(ritual);
        if (used != null) {
            for (BlockPos pos : used) {
                if (forge.getLevel().getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) pedestal.clearStack(null, PedestalEffectTrigger.RITUAL_FINISHED);
                forge.updatePedestalStack(pos, ItemStack.EMPTY);
            }
        }
        forge.getItemStackHandler().setStackInSlot(4, ritual.result().copy());
    }

    /** One pedestal for each input, or null when the pedestals don't hold them all. */
    private List<BlockPos> pedestalsFor(Ritual ritual) {
        List<BlockPos> used = new ArrayList<>();
        for (Item input : ritual.inputs()) {
            BlockPos found = null;
            for (Map.Entry<BlockPos, ItemStack> e : forge.getDataCache().pedestalStacks().entrySet()) {
                if (!used.contains(e.getKey()) && e.getValue().is(input)) { found = e.getKey(); break; }
            }
            if (found == null) return null;
            used.add(found);
        }
        return used;
    }
}
