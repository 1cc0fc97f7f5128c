/*
 * Maps one ORMLite table named "profile", with each annotated field stored as a column. It holds
 * connection settings, routing and DNS options, and traffic and time counters, and the defaults
 * fill any new row.
 */
package com.valtavo.windmill.model

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.Date

@DatabaseTable(tableName = "profile")
open class Profile : Serializable {

    @DatabaseField
    var bypass: Boolean = false

    @DatabaseField
    var elapsed: Long = 0
    @DatabaseField
    var ipv6: Boolean = false
    @DatabaseField
    var proxyApps: Boolean = false
    @DatabaseField
    var rx: Long = 0
    @DatabaseField
    var tx: Long = 0
    @DatabaseField
    var udpdns: Boolean = false
    @DatabaseField
    var userOrder: Long = 0

    /**
     * Kept on insert, so the one stored profile is row 1.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    var id: Int = 1
    @DatabaseField
    var name: String = "Untitled"

    //代理地址
    @DatabaseField
    var host: String = ""
    //本地端口
    @DatabaseField
    var localPort: Int = 10080
    //远程端口
    @DatabaseField
    var remotePort: Int = 443
    @DatabaseField
    var password: String = ""
    @DatabaseField
    var protocol: String = "origin"//验证协议
    @DatabaseField
    var protocol_param: String = ""
    @DatabaseField
    var obfs: String = "plain"//方式
    @DatabaseField
    var obfs_param: String = ""
    @DatabaseField
    var method: String = "aes-256-cfb"//加密方法
    @DatabaseField
    var route: String = "all"//路由
    @DatabaseField
    var url_group: String = ""
    @DatabaseField
    var dns: String = "8.8.8.8:53"//Dns
    /**
     * Holds a comma-separated list of host:port pairs, unlike dns, which holds a single pair.
     */
    @DatabaseField
    var china_dns: String = "114.114.114.114:53,223.5.5.5:53"
    /**
     * Stored as LONG_STRING so that this column is not held to the default string column width.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    var individual: String = ""

    /**
     * Read-only in Kotlin and defaults to the moment the object is constructed.
     */
    @DatabaseField
    val date: Date = Date()

    @DatabaseField
    var nodeId:Int = 1

    /**
     * True when method is "table" or "rc4" in any letter case, so "RC4" also counts, while the
     * default "aes-256-cfb" returns false.
     */
    fun isMethodUnsafe(): Boolean {
        return "table".equals(method, ignoreCase = true) || "rc4".equals(method, ignoreCase = true)
    }

}
