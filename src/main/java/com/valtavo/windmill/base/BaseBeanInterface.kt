/*
 * Lifecycle hooks for a request that yields one value; T appears only as an input, so it is
 * declared contravariant.
 */
package com.valtavo.windmill.base

/*****************************************************************
 *
 *   @Description ：基类实体接口
 *
 *****************************************************************/
interface BaseBeanInterface<in T> {

    fun onStart()

    fun onFailure(errorCode: Int, msg: String)

    fun onSuccess(data: T)

    fun onComplete()
}
