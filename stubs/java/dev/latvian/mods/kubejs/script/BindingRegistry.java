// Stand-in for KubeJS's BindingRegistry: a global name scripts can use.
package dev.latvian.mods.kubejs.script;

public interface BindingRegistry {
    void add(String name, Object value);
}
