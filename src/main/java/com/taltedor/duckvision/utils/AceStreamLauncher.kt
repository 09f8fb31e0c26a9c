/*
 * Opens a content id in the AceStream app. If no installed app handles the intent, it shows a
 * snackbar on the given view instead.
 */
package com.taltedor.duckvision.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Opens an AceStream content id in the AceStream app; without it, says so on a snackbar. */
class AceStreamLauncher(val activity: Activity, val kind: Int) {
    /**
     * Without a kind, the kind is 0.
     */
    constructor(activity: Activity) : this(activity, 0)

    fun open(anchor: View, contentId: String) {
        val intent = Intent("org.acestream.action.start_content")
        // The id is added to the URI as it is, with no encoding.
        intent.data = Uri.parse("acestream:?content_id=$contentId")
        intent.putExtra("org.acestream.EXTRA_SELECTED_PLAYER", "{\"type\": 3}")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Snackbar.make(anchor, "No se encontró la app AceStream", Snackbar.LENGTH_LONG).show()
        }
    }
}
