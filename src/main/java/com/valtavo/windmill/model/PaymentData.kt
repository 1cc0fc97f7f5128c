/*
 * Serializable record of one payment option, with string identifiers and an integer index.
 */
package com.valtavo.windmill.model

import java.io.Serializable

data class PaymentData(
    var paymentId: String = "",
    var paymentType: String = "",
    var paymentMethod: String = "",
    var paymentIndex: Int = 0
) : Serializable
