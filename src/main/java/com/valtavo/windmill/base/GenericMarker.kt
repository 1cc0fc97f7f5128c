/*
 * Declares an empty generic interface with type parameter T.
 */
package com.valtavo.windmill.base

interface GenericMarker<T> {
}
