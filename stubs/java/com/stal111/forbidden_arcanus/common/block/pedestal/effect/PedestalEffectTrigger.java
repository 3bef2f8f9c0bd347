// Stand-in for Forbidden & Arcanus' PedestalEffectTrigger: why a pedestal's item changed.
package com.stal111.forbidden_arcanus.common.block.pedestal.effect;

public enum PedestalEffectTrigger { PLAYER_PLACE_ITEM, PLAYER_REMOVE_ITEM, LOAD, RITUAL_FINISHED }
