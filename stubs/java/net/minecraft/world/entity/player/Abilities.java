// Stand-in for Minecraft's player Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
    /** False in adventure and spectator mode. */
    public boolean mayBuild = true;
}
