/*
 * Detects a television device from its UI mode, for callers that need a different layout or
 * behaviour on TV.
 */
package com.taltedor.duckvision.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object DeviceUtils {
    /** A TV is a device whose UI mode is the television type. */
    @JvmStatic
    fun isTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
}
