/*
 * Sends each change in the search box to the filter of the adapter given by kind. Any other kind
 * ignores the text.
 */
package com.taltedor.duckvision.utils

import android.widget.SearchView

/** The search box: kind 0 filters an EventAdapter, kind 3 an OnlineChannelAdapter. */
class SearchQueryListener(val adapter: Any, val kind: Int) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        // Submit runs the same filter as typing. Returning false leaves the SearchView's default
        // submit handling in place.
        onQueryTextChange(query)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        when (kind) {
            0 -> (adapter as EventAdapter).filter(newText)
            3 -> (adapter as OnlineChannelAdapter).filter(newText)
        }
        return true
    }
}
