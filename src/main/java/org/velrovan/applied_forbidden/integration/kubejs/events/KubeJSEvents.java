/*
 * Declares the script-facing event group and its four server-side handlers. The plugin registers
 * GROUP and posts to these handlers from its NeoForge listeners.
 */
package org.velrovan.applied_forbidden.integration.kubejs.events;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;

/**
 * KubeJS 事件定义 / KubeJS event definitions.
 */
public interface KubeJSEvents {

    /**
     * Name scripts use to reach the handlers, e.g. AppliedForbiddenEvents.ritualStart.
     */
    EventGroup GROUP = EventGroup.of("AppliedForbiddenEvents");

    // 仪式启动事件
    EventHandler RITUAL_START = GROUP.server("ritualStart", () -> RitualStartKubeEvent.class);

    // 仪式完成事件
    EventHandler RITUAL_COMPLETE = GROUP.server("ritualComplete", () -> RitualCompleteKubeEvent.class);

    // 锻炉升级事件（可取消）
    EventHandler FORGE_UPGRADE = GROUP.server("forgeUpgrade", () -> ForgeUpgradeKubeEvent.class);

    // 基座物品变化事件
    EventHandler PEDESTAL_ITEM_CHANGED = GROUP.server("pedestalItemChanged", () -> PedestalItemChangedKubeEvent.class);

}
