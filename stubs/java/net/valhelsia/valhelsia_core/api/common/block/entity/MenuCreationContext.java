// Stand-in for Valhelsia Core's MenuCreationContext: what a block entity hands to the menu it creates.
package net.valhelsia.valhelsia_core.api.common.block.entity;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;

public record MenuCreationContext<B, H>(Inventory inventory, ContainerLevelAccess levelAccess, B blockEntity, H itemHandler) {
}
