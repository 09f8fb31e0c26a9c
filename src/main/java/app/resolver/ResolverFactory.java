/*
 * Contract producing a ResolvedValue from a context, fallback locale and IdResolver.
 */
package app.resolver;

import android.content.Context;

public interface ResolverFactory {
    ResolvedValue resolve(Context ctx, String fallbackLocale, IdResolver mask);
}
