/*
 * Turns a pick in a channel dialog into startStream. It uses the picked label, or the picked link,
 * at position which in items.
 */
package com.taltedor.duckvision.utils

import android.content.DialogInterface
import com.taltedor.duckvision.activities.AceStreamActivity

/**
 * A pick in a channel dialog. Kind 0: items are the event's channel labels; the guide gives the
 * link of the channel so named (without " -> Español"). Kind 1: items are the links themselves.
 */
class ChannelPickListener(val activity: AceStreamActivity, val kind: Int, val items: Array<String>) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // The suffix is removed only when it is present. For example, "Canal 1 -> Español"
                // becomes "Canal 1", and "Canal 2" stays "Canal 2".
                val name = items[which].removeSuffix(" -> Español")
                // The first guide entry with that exact name wins. If no entry matches, nothing
                // starts.
                activity.guideList.firstOrNull { it.name == name }?.let { activity.startStream(it.code) }
            }
            1 -> activity.startStream(items[which])
        }
    }
}
