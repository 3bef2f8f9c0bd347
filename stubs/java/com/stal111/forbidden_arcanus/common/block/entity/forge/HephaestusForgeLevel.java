// Stand-in for Forbidden & Arcanus' forge levels and their essence maximums.
package com.stal111.forbidden_arcanus.common.block.entity.forge;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssencesDefinition;

public enum HephaestusForgeLevel {
    ONE(new EssencesDefinition(5000, 100, 10000, 1000)),
    TWO(new EssencesDefinition(10000, 300, 15000, 3000)),
    THREE(new EssencesDefinition(15000, 600, 20000, 6000)),
    FOUR(new EssencesDefinition(30000, 2000, 35000, 12000)),
    FIVE(new EssencesDefinition(50000, 3000, 50000, 20000));

    private final EssencesDefinition maxEssences;

    HephaestusForgeLevel(EssencesDefinition maxEssences) { this.maxEssences = maxEssences; }

    public EssencesDefinition getMaxEssences() { return maxEssences; }
}
