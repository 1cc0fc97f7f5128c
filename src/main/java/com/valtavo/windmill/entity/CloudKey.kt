/*
 * Serializable bundle of four strings, each defaulting empty, carried inside ApiData.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

data class CloudKey(
    var web_site: String = "",
    var web_api: String = "",
    var app_api: String = "",
    var ext_api: String = ""
) : Serializable
