// Stand-in for Forbidden & Arcanus' EssencesStorage: the forge's amount of each essence.
package com.stal111.forbidden_arcanus.common.block.entity.forge.essence;

import java.util.EnumMap;

public class EssencesStorage extends EnumMap<EssenceType, Integer> {
    public EssencesStorage() { super(EssenceType.class); }

    public void reduce(EssencesDefinition cost) {
        for (EssenceType type : EssenceType.values()) put(type, Math.max(0, getOrDefault(type, 0) - cost.get(type)));
    }

    public EssencesDefinition snapshot() {
        return new EssencesDefinition(getOrDefault(EssenceType.AUREAL, 0), getOrDefault(EssenceType.SOULS, 0),
                getOrDefault(EssenceType.BLOOD, 0), getOrDefault(EssenceType.EXPERIENCE, 0));
    }
}
