package com.taltedor.duckvision.items

import java.io.Serializable

/** A channel and its link (an AceStream id or a URL). */
data class AceCanal(val name: String, val code: String) : Serializable
