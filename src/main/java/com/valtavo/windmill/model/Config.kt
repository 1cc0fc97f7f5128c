/*
 * Serializable settings that default to exchange 10, freeMins 60, empty bestGoods, openPay true
 * and appFree false.
 */
package com.valtavo.windmill.model

import java.io.Serializable

data class Config(
        /*兑换比例*/
        var exchange: Int = 10,
        /*赠送时长*/
        var freeMins: Int = 60,

        var bestGoods: String = "",

        var openPay: Boolean = true,

        var appFree: Boolean = false
) : Serializable
