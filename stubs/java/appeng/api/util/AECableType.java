// Stand-in for AE2's AECableType: the cable look a host asks for on a side (no effect on connections here).
package appeng.api.util;

public enum AECableType { GLASS }
