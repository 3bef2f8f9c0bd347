// Stand-in for AE2's ICraftingProvider: a node service offering patterns (the stand-in grid never asks for them).
package appeng.api.networking.crafting;

import java.util.List;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.KeyCounter;

public interface ICraftingProvider {
    List<IPatternDetails> getAvailablePatterns();
    int getPatternPriority();
    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);
    boolean isBusy();
}
