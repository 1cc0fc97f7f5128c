/*
 * Serializable item record with defaults for every field, including a Double price that starts at
 * zero.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

data class GoodsData(var goodsId: String = "", var goodsName: String = "", var price: Double = 0.0, var appDesc: String = "") : Serializable
