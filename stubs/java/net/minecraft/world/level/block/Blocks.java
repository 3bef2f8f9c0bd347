// Stand-in for Minecraft's vanilla blocks that the mod and its stand-ins name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()) {
        @Override public boolean isAir() { return true; }
    });
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5f)));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of().strength(2.5f)));

    private Blocks() {}

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
