package webview

import com.taltedor.duckvision.activities.ViewEventosLiveActivity

/** The object the live event page's scripts reach as "AndroidFunction"; it offers them nothing more. */
class LiveEventsJavascriptInterface(val activity: ViewEventosLiveActivity)
