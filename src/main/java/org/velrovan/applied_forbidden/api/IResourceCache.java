/*
 * Read-only view of cached essence amounts per type, their cap and the lifetime ritual-return
 * total.
 */
package org.velrovan.applied_forbidden.api;

import com.stal111.forbidden_arcanus.common.block.entity.forge.essence.EssenceType;

public interface IResourceCache {

    int get(EssenceType type);

    int getMaxPerResource();

    long getRitualReturnTotal();
}
