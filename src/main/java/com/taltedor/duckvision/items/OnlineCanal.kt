package com.taltedor.duckvision.items

import java.io.Serializable

/** An online channel: an HLS stream (m3u8) or a web page. */
data class OnlineCanal(val name: String, val url: String) : Serializable
