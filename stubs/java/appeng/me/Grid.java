// Stand-in for AE2's Grid: a connected group of nodes; merges when nodes link, splits when one is destroyed.
package appeng.me;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import appeng.api.networking.IGrid;
import appeng.api.networking.storage.IStorageService;
import appeng.blockentity.networking.CreativeEnergyCellBlockEntity;
import appeng.me.service.StorageService;

public class Grid implements IGrid {
    private final Set<GridNode> nodes = new LinkedHashSet<>();
    private final StorageService storage = new StorageService(this);
    /** Set when this grid was absorbed by another, so views held on it follow. */
    private Grid mergedInto;

    private Grid() {}

    static void start(GridNode node) { new Grid().add(node); }

    private void add(GridNode node) {
        nodes.add(node);
        node.grid = this;
        storage.invalidate();
    }

    /** The grid that now holds this grid's nodes (itself unless it was merged away). */
    public Grid current() { return mergedInto == null ? this : mergedInto.current(); }
    public Collection<GridNode> nodes() { return Collections.unmodifiableSet(nodes); }

    /** The services of that type offered by the grid's nodes, in node order. */
    public <T> List<T> services(Class<T> type) {
        return nodes.stream().map(n -> n.getService(type)).filter(Objects::nonNull).toList();
    }

    /** The stand-in's energy: a grid is powered while it holds a creative energy cell. */
    public boolean isPowered() { return nodes.stream().anyMatch(n -> n.getOwner() instanceof CreativeEnergyCellBlockEntity); }

    public void storageChanged() { storage.invalidate(); }

    @Override public IStorageService getStorageService() { return storage; }
    @Override public <T> T getService(Class<T> type) { return type.isInstance(storage) ? type.cast(storage) : null; }

    static void link(GridNode a, GridNode b) {
        a.links.add(b);
        b.links.add(a);
        if (a.grid == b.grid) return;
        Grid big = a.grid.nodes.size() >= b.grid.nodes.size() ? a.grid : b.grid;
        Grid small = big == a.grid ? b.grid : a.grid;
        List<GridNode> moved = new ArrayList<>(small.nodes);
        small.nodes.clear();
        small.mergedInto = big;
        moved.forEach(big::add);
        moved.forEach(n -> n.managed.gridChanged());
    }

    static void unlink(GridNode gone) {
        Grid old = gone.grid;
        gone.links.forEach(n -> n.links.remove(gone));
        gone.links.clear();
        old.nodes.remove(gone);
        gone.grid = null;
        old.storage.invalidate();
        // The largest connected group keeps this grid (and views held on it); every other group gets a new one.
        List<Set<GridNode>> groups = new ArrayList<>();
        Set<GridNode> left = new LinkedHashSet<>(old.nodes);
        while (!left.isEmpty()) {
            Set<GridNode> group = reach(left.iterator().next());
            left.removeAll(group);
            groups.add(group);
        }
        groups.sort(Comparator.comparingInt(Set::size));
        for (Set<GridNode> group : groups.subList(0, Math.max(0, groups.size() - 1))) {
            old.nodes.removeAll(group);
            Grid split = new Grid();
            group.forEach(split::add);
            group.forEach(n -> n.managed.gridChanged());
        }
    }

    private static Set<GridNode> reach(GridNode start) {
        Set<GridNode> seen = new LinkedHashSet<>(List.of(start));
        Deque<GridNode> todo = new ArrayDeque<>(seen);
        while (!todo.isEmpty()) for (GridNode n : todo.poll().links) if (seen.add(n)) todo.add(n);
        return seen;
    }

    @Override public String toString() { return "Grid{" + nodes.size() + " nodes, powered=" + isPowered() + "}"; }
}
