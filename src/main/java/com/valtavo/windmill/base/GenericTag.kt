/*
 * Declares an empty generic interface with type parameter T.
 */
package com.valtavo.windmill.base

interface GenericTag<T> {
}
