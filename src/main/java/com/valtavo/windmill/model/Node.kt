/*
 * Plain serializable holder for one server entry, with display fields plus the password, port,
 * method, protocol and obfs settings needed to connect.
 */
package com.valtavo.windmill.model

import java.io.Serializable

data class Node(
    var nodeId: Int = 0,//ID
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
