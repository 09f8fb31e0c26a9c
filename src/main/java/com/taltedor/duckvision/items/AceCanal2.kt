package com.taltedor.duckvision.items

import java.io.Serializable

/** A channel with several links, separated by commas. */
data class AceCanal2(val name: String, val codes: String) : Serializable
