/*
 * Holds one user's account fields as a serializable data class, with every property defaulting to
 * empty or zero.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

data class UserData(
  var userEmail: String = "",
  var expireTime: Long = 0,
  var inviteCode: String = "",
  var extCheckIn: Long = 0,
  var appCheckIn: Long = 0,
  var integral: Int = 0,
  var now: Long = 0,
  var token: String = ""
) : Serializable
