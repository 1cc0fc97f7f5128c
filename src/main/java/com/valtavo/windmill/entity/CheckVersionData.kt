/*
 * Serializable pair of version and url strings, both defaulting to empty.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

data class CheckVersionData(
    var ver: String = "",
    var url: String = ""
) : Serializable
