/*
 * Serves as the mod's entry point: its constructor, run once when the mod loads, registers the
 * deferred registries, the COMMON config spec and listeners on two buses. Mod-bus listeners log
 * setup and expose both automated block entities to AE2 as grid node hosts. Game-bus listeners
 * route block right-clicks and server ticks to RitualAutoPlacer, and clear StructureConfig's cache
 * on each data reload.
 */
package org.velrovan.applied_forbidden;

import appeng.api.AECapabilities;

import com.mojang.logging.LogUtils;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.velrovan.applied_forbidden.block.entity.AutomatedForgeBlockEntity;
import org.velrovan.applied_forbidden.block.entity.AutomatedPedestalBlockEntity;
import org.slf4j.Logger;

@Mod(Applied_forbidden.MODID)
public class Applied_forbidden {

    /**
     * Config's event subscriber keys on this same id, so both classes stay tied to one mod.
     */
    public static final String MODID = "applied_forbidden";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Applied_forbidden(IEventBus modEventBus, ModContainer modContainer) {
        // 注册 DeferredRegister 到 mod 事件总线
        ModRegistry.register(modEventBus);

        // 注册事件监听（MOD 总线 = 模组初始化类事件）
        modEventBus.addListener(this::commonSetup);
        // Both method references go to the mod bus because setup and capability registration are
        // lifecycle events; the ritual listeners below go to NeoForge.EVENT_BUS instead, as they
        // react to in-game events.
        modEventBus.addListener(this::registerCapabilities);

        // 注册配置文件
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // 仪式自动放置事件（游戏事件总线）
        NeoForge.EVENT_BUS.addListener(RitualAutoPlacer::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(RitualAutoPlacer::onServerTick);

        // 重载事件：结构缓存失效
        NeoForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> {
            // Invalidation runs when the reload calls this listener, before the preparation
            // barrier; returning stage.wait(null) then joins the barrier with no prepared data, so
            // nothing is applied afterwards.
            event.addListener((PreparableReloadListener) (stage, resourceManager, prepFiller, fillFiller, bgExec, frameExec) -> {
                StructureConfig.invalidateCache();
                return stage.wait(null);
            });
        });
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("{} initialized", MODID);
    }

    /**
     * 注册 AE2 节点能力：让我们的方块实体作为 IInWorldGridNodeHost
     * 通过 IN_WORLD_GRID_NODE_HOST 被 AE2 找到。
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // 自动化基座节点能力注册
        event.registerBlockEntity(
            AECapabilities.IN_WORLD_GRID_NODE_HOST,
            ModRegistry.AUTOMATED_PEDESTAL_BE.get(),
            (AutomatedPedestalBlockEntity be, Void ctx) -> be
        );
        // 自动化熔炉节点能力注册
        event.registerBlockEntity(
            AECapabilities.IN_WORLD_GRID_NODE_HOST,
            ModRegistry.AUTOMATED_FORGE_BE.get(),
            (AutomatedForgeBlockEntity be, Void ctx) -> be
        );
    }
}
