// Stand-in for Forbidden & Arcanus' running ritual: the ritual and the ticks it has run.
package com.stal111.forbidden_arcanus.common.block.entity.forge.ritual;

import net.minecraft.core.Holder;

public class ActiveRitualData {
    private final Holder<Ritual> ritual;
    private int counter;

    ActiveRitualData(Holder<Ritual> ritual) { this.ritual = ritual; }

    Holder<Ritual> ritual() { return ritual; }

    /** Counts one tick; true once the duration is reached. */
    boolean tick() { return ++counter >= ritual.value().duration(); }
}
