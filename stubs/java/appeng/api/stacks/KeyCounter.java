// Stand-in for AE2's KeyCounter: amounts per key, summed on add.
package appeng.api.stacks;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyCounter implements Iterable<Map.Entry<AEKey, Long>> {
    private final Map<AEKey, Long> amounts = new LinkedHashMap<>();

    public void add(AEKey key, long amount) {
        // A sum of zero drops the key here, whereas AE2 keeps zero entries until removeZeros is
        // called.
        if (amounts.merge(key, amount, Long::sum) == 0L) amounts.remove(key);
    }

    public long get(AEKey key) { return amounts.getOrDefault(key, 0L); }

    @Override public Iterator<Map.Entry<AEKey, Long>> iterator() {
        return Collections.unmodifiableMap(amounts).entrySet().iterator();
    }

    @Override public String toString() { return amounts.toString(); }
}
