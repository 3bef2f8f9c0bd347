// Stand-in for AE2's IActionSource: who performs a storage operation (a player or a machine).
package appeng.api.networking.security;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    static IActionSource ofPlayer(Player player) { return new IActionSource() {}; }

    static IActionSource ofMachine(IActionHost host) { return new IActionSource() {}; }
}
