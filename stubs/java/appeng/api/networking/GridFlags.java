// Stand-in for AE2's GridFlags: node flags (kept on the node; the stand-in grid has no channels to enforce).
package appeng.api.networking;

public enum GridFlags { REQUIRE_CHANNEL }
