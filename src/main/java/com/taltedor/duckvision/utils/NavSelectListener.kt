/*
 * Switches the bottom navigation's tabs. On AceStreamActivity every tab sets a new adapter on the
 * shared rvGroup, and for the group and country tabs it also refills the activity's own name
 * lists. On OnlineActivity it switches between the channel list and a WebView that replaces it.
 */
package com.taltedor.duckvision.utils

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationBarView
import com.taltedor.duckvision.R
import com.taltedor.duckvision.activities.AceStreamActivity
import com.taltedor.duckvision.activities.OnlineActivity
import com.taltedor.duckvision.items.AceEvento

/**
 * The bottom navigation. Kind 8: AceStreamActivity's five tabs, each showing the list that
 * handleItemClick indexes. Kind 9: OnlineActivity's channel list and its web page.
 */
class NavSelectListener(val activity: Activity, val kind: Int) : NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (kind) {
            8 -> {
                // The cast requires that kind 8 is built only with an AceStreamActivity.
                val act = activity as AceStreamActivity
                val rv = act.findViewById<RecyclerView>(R.id.rvGroup)
                when (item.itemId) {
                    R.id.nav_query -> act.updateEventList()
                    // The channel names are copied to a fresh list on each tap, so later changes
                    // to channelList show only after selecting the tab again.
                    R.id.nav_channels -> rv.adapter = GroupAdapter(act.channelList.map { it.name }, act)
                    R.id.nav_channels2 -> rv.adapter = GroupAdapter(act.channelList2.map { it.name }, act)
                    // Passes the activity's own groupNames list, so handleItemClick can index the
                    // same list shown here.
                    R.id.nav_search -> showNames(act, act.groupNames) { it.group }
                    R.id.nav_country -> showNames(act, act.countryNames) { it.country }
                }
            }
            9 -> {
                val act = activity as OnlineActivity
                if (item.itemId == R.id.nav_online_channels) {
                    act.showChannelList()
                } else {
                    // Hides the search box and list so the WebView has the screen.
                    act.findViewById<SearchView>(R.id.searchView).visibility = View.GONE
                    act.findViewById<RecyclerView>(R.id.rvGroup).visibility = View.GONE
                    val webView = act.findViewById<WebView>(R.id.webview)
                    webView.visibility = View.VISIBLE
                    // JavaScript is enabled on every selection. Setting a plain WebViewClient
                    // keeps link navigation inside the WebView instead of opening a browser.
                    webView.settings.javaScriptEnabled = true
                    webView.webViewClient = WebViewClient()
                    webView.loadUrl(act.webRojaUrl)
                }
            }
        }
        // Always returns true, so every tab shows as selected, including ids this code does not
        // handle.
        return true
    }

    /** Fills names with the events' distinct groups or countries and shows them. */
    private fun showNames(act: AceStreamActivity, names: ArrayList<String>, of: (AceEvento) -> String) {
        names.clear()
        // distinct keeps the first occurrence of each value in order. For example, groups Fútbol,
        // Tenis, Fútbol become Fútbol, Tenis. Filling the same list the activity holds keeps
        // positions aligned with handleItemClick.
        act.eventList.map(of).distinct().toCollection(names)
        act.findViewById<RecyclerView>(R.id.rvGroup).adapter = GroupAdapter(names, act)
    }
}
