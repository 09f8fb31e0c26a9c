package com.taltedor.duckvision.items

import java.io.Serializable

/** The guide: the link of a channel named in the events' channel dialog. */
data class AceCodigo(val name: String, val code: String) : Serializable
