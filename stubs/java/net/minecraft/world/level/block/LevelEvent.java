// Stand-in for Minecraft's LevelEvent: the id of the block-break particles only.
package net.minecraft.world.level.block;

public class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;
}
