// Stand-in for AE2's AppEng: the ae2 mod class; registers the stand-in blocks, items, block entity types and the grid-node host capability.
package appeng.core;

import java.util.List;
import java.util.function.Supplier;

import appeng.api.AECapabilities;
import appeng.block.networking.CableBusBlock;
import appeng.block.networking.CreativeEnergyCellBlock;
import appeng.block.storage.DriveBlock;
import appeng.blockentity.grid.AENetworkBlockEntity;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.blockentity.networking.CreativeEnergyCellBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.items.tools.powered.WirelessTerminalItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(AppEng.MOD_ID)
public class AppEng {
    public static final String MOD_ID = "ae2";

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);

    public static final DeferredBlock<CreativeEnergyCellBlock> CREATIVE_ENERGY_CELL =
            BLOCKS.register("creative_energy_cell", () -> new CreativeEnergyCellBlock(BlockBehaviour.Properties.of().strength(2.2f)));
    public static final DeferredBlock<DriveBlock> DRIVE =
            BLOCKS.register("drive", () -> new DriveBlock(BlockBehaviour.Properties.of().strength(2.2f)));
    /**
     * Registered here as a block of its own; in AE2, ae2:fluix_glass_cable is a part item that is
     * placed into the ae2:cable_bus block.
     */
    public static final DeferredBlock<CableBusBlock> FLUIX_GLASS_CABLE =
            BLOCKS.register("fluix_glass_cable", () -> new CableBusBlock(BlockBehaviour.Properties.of().strength(0.4f).noOcclusion()));

    public static final Supplier<BlockEntityType<CreativeEnergyCellBlockEntity>> CREATIVE_ENERGY_CELL_BE = BLOCK_ENTITIES.register(
            "creative_energy_cell", () -> BlockEntityType.Builder.of(CreativeEnergyCellBlockEntity::new, CREATIVE_ENERGY_CELL.get()).build(null));
    public static final Supplier<BlockEntityType<DriveBlockEntity>> DRIVE_BE = BLOCK_ENTITIES.register(
            "drive", () -> BlockEntityType.Builder.of(DriveBlockEntity::new, DRIVE.get()).build(null));
    public static final Supplier<BlockEntityType<CableBusBlockEntity>> FLUIX_GLASS_CABLE_BE = BLOCK_ENTITIES.register(
            "fluix_glass_cable", () -> BlockEntityType.Builder.of(CableBusBlockEntity::new, FLUIX_GLASS_CABLE.get()).build(null));

    public static final DeferredItem<WirelessTerminalItem> WIRELESS_TERMINAL =
            ITEMS.register("wireless_terminal", () -> new WirelessTerminalItem(new Item.Properties().stacksTo(1)));

    static {
        // The loop that follows registers interface, controller, import_bus, molecular_assembler
        // and pattern_provider as plain items; in AE2 these are placeable blocks with block
        // entities.
        ITEMS.registerSimpleBlockItem("creative_energy_cell", CREATIVE_ENERGY_CELL);
        ITEMS.registerSimpleBlockItem("drive", DRIVE);
        ITEMS.registerSimpleBlockItem("fluix_glass_cable", FLUIX_GLASS_CABLE);
        // Plain items the mod's recipes name.
        for (String id : List.of("interface", "controller", "import_bus", "molecular_assembler", "pattern_provider", "certus_quartz_crystal"))
            ITEMS.register(id, () -> new Item(new Item.Properties()));
    }

    public AppEng(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(AppEng::registerCapabilities);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        registerHost(event, CREATIVE_ENERGY_CELL_BE);
        registerHost(event, DRIVE_BE);
        registerHost(event, FLUIX_GLASS_CABLE_BE);
    }

    private static <T extends AENetworkBlockEntity> void registerHost(RegisterCapabilitiesEvent event, Supplier<BlockEntityType<T>> type) {
        event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST, type.get(), (T be, Void context) -> be);
    }
}
