// Stand-in for Minecraft's Player: inventory, abilities, hands and the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** What displayClientMessage showed, in order. */
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    private boolean shiftKeyDown;

    protected Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean mayBuild() { return abilities.mayBuild; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    public boolean canInteractWithBlock(BlockPos pos, double extraRange) {
        double range = 4.5 + extraRange;
        // Measures to the block centre from a fixed 1.62 eye height with a 4.5 base range, while
        // Minecraft measures to the block's box and uses the reach attribute.
        return pos.distToCenterSqr(getX(), getY() + 1.62, getZ()) < range * range;
    }
}
