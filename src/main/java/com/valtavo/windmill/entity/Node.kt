/*
 * Serializable mutable record of a node's address, port and password, plus method, protocol and
 * obfs settings, each defaulting to empty, zero or false.
 */
package com.valtavo.windmill.entity

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and
 * equals and hashCode compare all thirteen properties.
 */
data class Node(
        var nodeId: Int = 0,
        var nodeName: String = "",
        var nodeAddress: String = "",
        var nodeInfo: String = "",
        var nodeFlag: String = "",
        var type: Boolean = false,
        var password: String = "",
        var port: Int = 0,
        var method: String = "",
        var protocol: String = "",
        var obfs: String = "",
        var obfsParam: String = "",
        var protocolParam: String = ""

) : Serializable
