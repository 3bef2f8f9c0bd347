/*
 * Bridges this mod's NeoForge events to KubeJS scripts. registerEvents exposes the
 * AppliedForbiddenEvents group, and registerBindings publishes AppliedForbiddenAPI to scripts.
 * init subscribes one listener per NeoForge event type; each listener wraps the event and posts it
 * to the matching KubeJS handler. For ritual start and forge upgrade, the script outcome is pushed
 * back so that a cancelling script cancels the NeoForge event. Ritual completion and pedestal item
 * changes only notify scripts, and their results are ignored.
 */
package org.velrovan.applied_forbidden.integration.kubejs;

import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;

import net.neoforged.neoforge.common.NeoForge;

import org.velrovan.applied_forbidden.api.ForgeEvents;
import org.velrovan.applied_forbidden.integration.kubejs.events.ForgeUpgradeKubeEvent;
import org.velrovan.applied_forbidden.integration.kubejs.events.KubeJSEvents;
import org.velrovan.applied_forbidden.integration.kubejs.events.PedestalItemChangedKubeEvent;
import org.velrovan.applied_forbidden.integration.kubejs.events.RitualCompleteKubeEvent;
import org.velrovan.applied_forbidden.integration.kubejs.events.RitualStartKubeEvent;

/**
 * KubeJS Plugin entry point.
 *
 * KubeJS 集成插件入口。
 */
public class AppliedForbiddenKubeJSPlugin implements KubeJSPlugin {

    /**
     * Exposes the group whose handlers are declared in KubeJSEvents, so scripts reach them as
     * group name plus handler name, e.g. ritualStart.
     */
    @Override
    public void registerEvents(EventGroupRegistry registry) {
        // 注册自定义事件 / Register custom events
        registry.register(KubeJSEvents.GROUP);
    }

    @Override
    public void registerBindings(BindingRegistry bindings) {
        // 注册 API / Register API
        bindings.add("AppliedForbiddenAPI", AppliedForbiddenBindings.INSTANCE);
    }

    /**
     * Each listener goes on the global NeoForge bus, and the type of its lambda parameter selects
     * which events it receives.
     */
    @Override
    public void init() {
        // Forge EventBus → KubeJS Event 转发
        // Forge EventBus → KubeJS Event forwarding

        // 仪式启动事件 / Ritual start event
        NeoForge.EVENT_BUS.addListener((ForgeEvents.RitualStartingEvent e) -> {
            // post returns the scripts' outcome, and applyCancel copies a cancel from it onto the
            // NeoForge event; this is what lets a script stop a ritual from starting.
            var result = KubeJSEvents.RITUAL_START.post(new RitualStartKubeEvent(e));
            // 如果事件被取消，应用取消逻辑
            result.applyCancel(e);
        });

        // 仪式完成事件 / Ritual complete event
        NeoForge.EVENT_BUS.addListener((ForgeEvents.RitualCompletedEvent e) -> {
            // The returned result is discarded, so scripts cannot cancel ritual completion here.
            KubeJSEvents.RITUAL_COMPLETE.post(new RitualCompleteKubeEvent(e));
        });

        // 锻炉升级事件 / Forge upgrade event
        // 可取消操作
        NeoForge.EVENT_BUS.addListener((ForgeEvents.ForgeUpgradeEvent e) -> {
            var result = KubeJSEvents.FORGE_UPGRADE.post(new ForgeUpgradeKubeEvent(e));
            // As with ritual start, a script cancel is copied onto the NeoForge upgrade event.
            result.applyCancel(e);
        });

        // 基座物品变化事件 / Pedestal item changed event
        NeoForge.EVENT_BUS.addListener((ForgeEvents.PedestalItemChangedEvent e) -> {
            // Notification only; the posted result is not used.
            KubeJSEvents.PEDESTAL_ITEM_CHANGED.post(new PedestalItemChangedKubeEvent(e));
        });
    }
}
