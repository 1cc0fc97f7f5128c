/*
 * Serializable record of three version strings, each defaulting empty, plus a nested CloudKey.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

data class ApiData(
    var ext_min_ver: String = "",
    var and_min_ver: String = "",
    var ios_min_ver: String = "",
    var key: CloudKey
) : Serializable{

}
