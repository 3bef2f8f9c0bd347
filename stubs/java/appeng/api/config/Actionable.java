// Stand-in for AE2's Actionable: whether an operation is carried out (MODULATE) or only computed (SIMULATE).
package appeng.api.config;

public enum Actionable { MODULATE, SIMULATE }
