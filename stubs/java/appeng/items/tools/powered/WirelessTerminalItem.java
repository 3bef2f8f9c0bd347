// Stand-in for AE2's WirelessTerminalItem: keeps the position of a grid-node host in the stack and returns that host's grid.
package appeng.items.tools.powered;

import java.util.function.Consumer;

import appeng.api.AECapabilities;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WirelessTerminalItem extends Item {
    private static final String LINK = "ae2_linked_host";

    public WirelessTerminalItem(Properties properties) { super(properties); }

    /** Stand-in helper (AE2 links through a security station): links the terminal to the host at pos. */
    public static void link(ItemStack terminal, BlockPos pos) {
        CompoundTag at = new CompoundTag();
        at.putInt("x", pos.getX());
        at.putInt("y", pos.getY());
        at.putInt("z", pos.getZ());
        terminal.getOrCreateTag().put(LINK, at);
    }

    public IGrid getLinkedGrid(ItemStack stack, Level level, Consumer<Component> errorConsumer) {
        CompoundTag tag = stack.getTag();
        if (tag == null || !tag.contains(LINK)) {
            // Error texts here are literal English, whereas AE2 sends translatable messages.
            errorConsumer.accept(Component.literal("Terminal is not linked"));
            return null;
        }
        CompoundTag at = tag.getCompound(LINK);
        BlockPos pos = new BlockPos(at.getInt("x"), at.getInt("y"), at.getInt("z"));
        // The stub looks the position up in the given level, whereas AE2 stores a dimension with
        // the link and looks the position up there.
        IInWorldGridNodeHost host = level.getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, pos, null);
        IGridNode node = host == null ? null : host.getGridNode(null);
        if (node == null || node.getGrid() == null) {
            errorConsumer.accept(Component.literal("No grid node at the linked position " + pos.getX() + " " + pos.getY() + " " + pos.getZ()));
            return null;
        }
        return node.getGrid();
    }
}
