/*
 * Serializable item with id, name, description text and a price that defaults to 0.0.
 */
package com.valtavo.windmill.model

import java.io.Serializable

data class GoodsData(
        var goodsId: String = "",
        var goodsName: String = "",
        var price: Double = 0.0,
        var appDesc: String = ""
) : Serializable {

}
