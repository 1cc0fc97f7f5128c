/*
 * Serializable settings holder in which every property has a default, so it can be constructed
 * with no arguments.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

data class Config(var exchange: Int = 10, var freeMins: Int = 60, var bestGoods: String = "", var openPay: Boolean = true, var appFree: Boolean = false) : Serializable
