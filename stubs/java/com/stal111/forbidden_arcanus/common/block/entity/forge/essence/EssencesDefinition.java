// Stand-in for Forbidden & Arcanus' EssencesDefinition: an amount of each essence.
package com.stal111.forbidden_arcanus.common.block.entity.forge.essence;

public record EssencesDefinition(int aureal, int souls, int blood, int experience) {
    public int get(EssenceType type) {
        return switch (type) {
            case AUREAL -> aureal;
            case SOULS -> souls;
            case BLOOD -> blood;
            case EXPERIENCE -> experience;
        };
    }

    /** True when every essence is above the other's. */
    public boolean hasMoreThan(EssencesDefinition other) {
        for (EssenceType type : EssenceType.values()) if (get(type) <= other.get(type)) return false;
        return true;
    }

    public boolean covers(EssencesDefinition cost) {
        for (EssenceType type : EssenceType.values()) if (get(type) < cost.get(type)) return false;
        return true;
    }
}
