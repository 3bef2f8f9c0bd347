// Stand-in for Curios's ICuriosItemHandler: the stacks an entity wears, one per named slot (equip is the stand-in's
// way to wear one).
package top.theillusivec4.curios.api.type.capability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public class ICuriosItemHandler {
    private final Map<String, ItemStack> worn = new LinkedHashMap<>();

    public void equip(String slot, ItemStack stack) { worn.put(slot, stack); }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return worn.entrySet().stream().filter(e -> !e.getValue().isEmpty() && filter.test(e.getValue()))
                .map(e -> new SlotResult(e.getKey(), e.getValue())).findFirst();
    }
}
