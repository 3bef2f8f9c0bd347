// Stand-in for AE2's PowerMultiplier: the conversion applied to extracted power (the stand-in knows only 1:1).
package appeng.api.config;

public enum PowerMultiplier { ONE }
