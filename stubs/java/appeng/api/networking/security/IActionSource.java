// Stand-in for AE2's IActionSource: who performs a storage operation (a player or a machine).
package appeng.api.networking.security;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    default Optional<Player> player() { return Optional.empty(); }
    default Optional<IActionHost> machine() { return Optional.empty(); }

    static IActionSource ofPlayer(Player player) {
        return new IActionSource() {
            @Override public Optional<Player> player() { return Optional.of(player); }
        };
    }

    static IActionSource ofMachine(IActionHost host) {
        return new IActionSource() {
            @Override public Optional<IActionHost> machine() { return Optional.of(host); }
        };
    }
}
