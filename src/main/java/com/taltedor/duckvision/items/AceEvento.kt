package com.taltedor.duckvision.items

import java.io.Serializable

/** An event: dateTime is "dd/MM/yyyy HH:mm zzz"; channels is the text its channel dialog shows. */
data class AceEvento(
    val name: String,
    val dateTime: String,
    val group: String,
    val country: String,
    val channels: String
) : Serializable
