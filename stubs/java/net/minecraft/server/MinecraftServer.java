// Stand-in for Minecraft's server: one level, its players, the tick and resource reloads.
package net.minecraft.server;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }

    public void tickServer() {
        overworld.tick();
        // NeoForge also posts ServerTickEvent.Pre before the tick, but this stub posts only Post.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Collects reload listeners through AddReloadListenerEvent and runs them, as on server start and /reload. */
    public void reloadResources() {
        List<PreparableReloadListener> listeners = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners();
        Executor direct = Runnable::run;
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        // Listeners get null for the resource manager and profilers, unlike Minecraft.
        CompletableFuture.allOf(listeners.stream()
                .map(l -> l.reload(barrier, null, null, null, direct, direct))
                .toArray(CompletableFuture[]::new)).join();
    }
}
