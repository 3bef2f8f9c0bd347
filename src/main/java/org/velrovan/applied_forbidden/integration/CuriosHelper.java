package org.velrovan.applied_forbidden.integration;

import appeng.items.tools.powered.WirelessTerminalItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Curios integration helper.
 *
 * Only referenced after ModList reports Curios as loaded, so the Curios classes are never touched
 * without the mod present.
 */
public final class CuriosHelper {

    private CuriosHelper() {
    }

    /**
     * Returns the first wireless terminal worn in any Curios slot, or ItemStack.EMPTY when the
     * player wears none (or has no Curios inventory).
     */
    public static ItemStack findWirelessTerminal(Player player) {
        // 在饰品栏中查找无线终端 / Search the curio slots for a wireless terminal
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.findFirstCurio(stack -> stack.getItem() instanceof WirelessTerminalItem))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }
}
