// Stand-in for Minecraft's SharedConstants: the tick rate only.
package net.minecraft;

public class SharedConstants {
    public static final int TICKS_PER_SECOND = 20;
}
