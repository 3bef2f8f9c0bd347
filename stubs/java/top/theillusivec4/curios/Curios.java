// Stand-in for Curios's mod class: its presence makes ModList report "curios" as loaded.
package top.theillusivec4.curios;

import net.neoforged.fml.common.Mod;

@Mod("curios")
public class Curios {
}
