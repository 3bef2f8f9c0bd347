// Stand-in for AE2's IPatternDetails: a crafting pattern; the stand-in grid has no autocrafting, so it carries nothing.
package appeng.api.crafting;

public interface IPatternDetails {}
