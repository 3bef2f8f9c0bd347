// Stand-in for Minecraft's Level: block states and block entities by position, the game time, and the players in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements BlockAndTintGetter {
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public List<? extends Player> players() { return players; }
    public void addPlayer(Player player) { players.add(player); }
    public void removePlayer(Player player) { players.remove(player); }

    @Override public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** The overworld's build height, y -64 up to 319. */
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() >= 320; }

    /** This stand-in has no spawn protection or world border, so any position may be changed. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** A new block replaces the block entity; the same block only updates the entity's state. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored: no neighbour updates or client sync, and true even for an unchanged
        // state, where the game returns false.
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity oldEntity = blockEntities.remove(pos);
            if (oldEntity != null) oldEntity.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) {
                    created.setLevel(this);
                    blockEntities.put(pos, created);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Breaks the block; with drops, they go into the breaking player's inventory. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        List<ItemStack> drops = state.getBlock().getDrops(state, this, pos, getBlockEntity(pos));
        removeBlock(pos, false);
        if (dropBlock && entity instanceof Player player) drops.forEach(stack -> player.getInventory().add(stack));
        return true;
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        // Only a block entity can answer here; NeoForge also asks providers registered for blocks
        // without one.
        BlockEntity be = getBlockEntity(pos);
        return be == null ? null : capability.getCapability(be, context);
    }

    /**
     * No sound plays here, unlike the game.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /**
     * Does nothing here; the game sends the event to nearby clients.
     */
    public void levelEvent(int type, BlockPos pos, int data) {}

    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        // The last flag is ignored and no player is skipped, while the game filters by game mode.
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players) {
            double dx = p.getX() - x, dy = p.getY() - y, dz = p.getZ() - z, d = dx * dx + dy * dy + dz * dz;
            if (d < best) { best = d; nearest = p; }
        }
        return nearest;
    }

    /** One game tick: the time advances, then every block entity's ticker runs. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }
}
