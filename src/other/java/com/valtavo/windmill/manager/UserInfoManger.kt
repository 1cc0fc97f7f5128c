/*
 * Exposes stored user fields from the "sp_user_info" preferences through a lazily created shared
 * instance. Each getter reads one key, and cancelUserInfo clears the whole store.
 */
package com.valtavo.windmill.manager

import com.valtavo.windmill.utils.SpHelper

class UserInfoManger {

    private val userInfoSp = SpHelper("sp_user_info")

    fun getUid(): String= userInfoSp.getString("uid")

    fun getToken(): String = userInfoSp.getString("token")

    fun getLevel(): String=userInfoSp.getString("level")

    fun getEmail(): String = userInfoSp.getString("userEmail")

    fun cancelUserInfo(){
        userInfoSp.clear()
    }

    companion object {
        private var userInfoManger: UserInfoManger? = null

        /**
         * The instance is created on first access, and later calls return that same object.
         */
        val instance: UserInfoManger
            get() {
                if (userInfoManger == null) {
                    userInfoManger = UserInfoManger()
                }
                return userInfoManger!!
            }
    }

}
