// Stand-in for Forbidden & Arcanus' forge essence manager: increases are capped by the forge level's maximum.
package com.stal111.forbidden_arcanus.common.block.entity.forge.essence;

import java.util.function.Supplier;

public class EssenceManager {
    private final EssencesStorage storage = new EssencesStorage();
    private final Supplier<EssencesDefinition> max;

    public EssenceManager(Supplier<EssencesDefinition> max) { this.max = max; }

    public EssencesStorage getStorage() { return storage; }

    public void increaseEssence(EssenceType type, int amount) {
        storage.put(type, Math.min(max.get().get(type), storage.getOrDefault(type, 0) + amount));
    }

    public void setEssences(EssencesDefinition essences) {
        for (EssenceType type : EssenceType.values()) storage.put(type, essences.get(type));
    }
}
