// Stand-in for Jade's IWailaPlugin: register runs on both sides, registerClient only where a client runs.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {}
    default void registerClient(IWailaClientRegistration registration) {}
}
