// Stand-in for FML's ModList: the loaded mods, and the annotated classes of the scanned code.
package net.neoforged.fml;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<Class<?>> scanned = new ArrayList<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }
    public Set<String> getModIds() { return mods.keySet(); }
    /**
     * An unknown id gives null here; FML's ModList lookup by id returns an Optional instead.
     */
    public ModContainer getContainer(String modId) { return mods.get(modId); }
    public List<ModContainer> getContainers() { return List.copyOf(mods.values()); }
    public void add(ModContainer container) { mods.put(container.getModId(), container); }
    public void remove(String modId) { mods.remove(modId); }
    public void setScanned(List<Class<?>> classes) { scanned.clear(); scanned.addAll(classes); }

    public List<Class<?>> getAnnotated(Class<? extends Annotation> annotation) {
        return scanned.stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }
}
