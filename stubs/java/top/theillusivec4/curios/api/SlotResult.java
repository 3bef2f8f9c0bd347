// Stand-in for Curios's SlotResult: a worn stack and the slot it is in.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(String slot, ItemStack stack) {
}
