/*
 * Contract for looking up an integer id by name within a Context.
 */
package app.resolver;

import android.content.Context;

public interface IdResolver {
    int resolveId(Context ctx, String name, boolean fast);

    int resolveIdOrDefault(Context ctx, String name);
}
