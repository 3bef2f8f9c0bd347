// Stand-in for Jade's IServerDataProvider: writes the data the server sends for the looked-at target.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

public interface IServerDataProvider<A> extends IJadeProvider {
    void appendServerData(CompoundTag data, A accessor);
}
