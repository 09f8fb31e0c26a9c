// Stand-in for Play services cloudmessaging's Rpc (q0.b as the decompiler names it). Only
// RemoteConfigListener's kind 1 uses it: library code merged into that class that nothing calls,
// kept in place, so this only lets it compile. Only the member it reads: the map of pending
// requests by tag.
package q0;

import java.util.HashMap;
import java.util.Map;

public final class b {
    public final Map<String, Object> a = new HashMap<>();
}
