// Stand-in for Minecraft's SoundType.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent placeSound) {
    public static final SoundType STONE = new SoundType(new SoundEvent("block.stone.place"));

    public SoundEvent getPlaceSound() { return placeSound; }
}
