/*
 * Gives a dialog button that only dismisses the dialog. activity and kind are stored, and the
 * click does nothing more.
 */
package com.taltedor.duckvision.utils

import android.app.Activity
import android.content.DialogInterface

/** A dialog button that closes its dialog. */
class DismissListener(val activity: Activity?, val kind: Int) : DialogInterface.OnClickListener {
    /**
     * For dialogs built without an activity, activity is null.
     */
    constructor(kind: Int) : this(null, kind)

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
