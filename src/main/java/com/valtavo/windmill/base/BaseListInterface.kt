/*
 * The same lifecycle hooks as the single-value interface, but success delivers an ArrayList of T,
 * so T cannot be contravariant.
 */
package com.valtavo.windmill.base

import java.util.ArrayList

/*****************************************************************
 *
 *   @Description ：基类列表接口
 *
 *****************************************************************/
interface BaseListInterface<T> {

    fun onStart()

    fun onFailure(errorCode: Int, msg: String)

    fun onSuccess(data: ArrayList<T>)

    fun onComplete()
}
