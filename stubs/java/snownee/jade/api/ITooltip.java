// Stand-in for Jade's ITooltip: the lines of a tooltip (the Jade host keeps them in a list).
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component line);
}
