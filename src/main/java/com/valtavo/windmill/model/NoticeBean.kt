/*
 * Serializable notice record with an ID, title and body text.
 */
package com.valtavo.windmill.model

import java.io.Serializable

data class NoticeBean(
    var id: Int = 0,//ID
    var content:String = "",
    var title: String = "",
    var int:Int = 0
) : Serializable
