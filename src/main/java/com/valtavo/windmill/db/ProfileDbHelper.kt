/*
 * Keeps one VPN connection Profile in an ORMLite SQLite table and fills it from the app's
 * preferences. updateFromNode builds a new Profile with id 1 from a Node, applies the route,
 * per-app and UDP preferences, then empties the table and inserts it. saveProfile applies the same
 * preferences again to the stored row. Every DAO use goes through getProfileDao, which caches the
 * DAO after its first call. onCreate creates the table, and onUpgrade leaves it unchanged.
 */
package com.valtavo.windmill.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.alibaba.fastjson.JSON
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.model.Node
import com.valtavo.windmill.model.Profile
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.RouteMode
import com.valtavo.windmill.util.XxteaCipher

/**
 * Database version 24 goes to the helper; a higher stored version leads to onUpgrade, which does
 * nothing here.
 */
class ProfileDbHelper(private val context: Context) : OrmLiteSqliteOpenHelper(context, "WindmillVpnProfile.db", null, 24) {

    /**
     * Both write paths read diffluence_switch (default true), applications_speed_switch,
     * individual and open_udp from these preferences.
     */
    private val appConfigSp = PrefsHelper("sp_app_config")

    /**
     * Re-applies the current preferences to the stored profile and writes it with update. If no
     * row exists, getProfile returns null and the run block is skipped. DAO failures are only
     * printed.
     */
    fun saveProfile() {
        val profile = getProfile()

        profile?.run {
            // Split routing is used when the switch was never stored; full routing is used only
            // when it is stored as false.
            if (appConfigSp.getBoolean("diffluence_switch",true)) {
                route = RouteMode.splitRoute()
            }else {
                route = RouteMode.fullRoute()
            }
            println("profileprofileprofileprofileprofileprofileprofileprofile----"+profile.route)
            println("applications_speed_switch----"+appConfigSp.getBoolean("applications_speed_switch",false))
            println("applications_speed_switch----"+appConfigSp.getString("individual",""))
            //是否需要除外软件
            if(appConfigSp.getBoolean("applications_speed_switch",false)){
                proxyApps = true
                // individual is only overwritten while the switch is on; when it is off, the value
                // already in the row stays.
                individual = appConfigSp.getString("individual","")
            }else{
                proxyApps = false
            }
            //是否需要udp
            udpdns = appConfigSp.getBoolean("open_udp",false)
            println("profile.udpdns : "+profile.udpdns)
        }

        try {
            getProfileDao()?.run {
                update(profile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }




    /**
     * Replaces whatever is stored with a profile built from node. The fixed id 1 is the row that
     * deleteProfile targets.
     */
    fun updateFromNode(node: Node) {
        var profile = Profile()
        profile.id = 1

        profile.nodeId = node.nodeId

        profile.name = node.nodeName


        // A null or empty address gives an empty host. Otherwise the whole node is serialized as
        // JSON, XXTEA-encrypted and Base64-encoded. The key includes AppConfig.appVersion, so reading
        // it back needs the same version name.
        profile.host = if (node.nodeAddress.isNullOrEmpty()) "" else {
            XxteaCipher.encryptBase64(JSON.toJSONString(node), "windmill${AppConfig.appVersion}")
        }

        // These connection fields are the same for every node; only nodeId, name and host come
        // from the node.
        profile.remotePort = 3306
        profile.password = "PASSWORD_PLACEHOLDER"
        profile.protocol = "SSL"
        profile.obfs = "TLS"
        profile.method = "aes-256-cfg"
        profile.obfs_param = "www.baidu.com"
        profile.protocol_param = "HTTPS"

        if (appConfigSp.getBoolean("diffluence_switch",true)) {
            profile.route = RouteMode.splitRoute()
        }else {
            profile.route = RouteMode.fullRoute()
        }
        println("profileprofileprofileprofileprofileprofileprofileprofile----"+profile.route)
        println("applications_speed_switch----"+appConfigSp.getBoolean("applications_speed_switch",false))
        println("applications_speed_switch----"+appConfigSp.getString("individual",""))
        //是否需要除外软件
        if(appConfigSp.getBoolean("applications_speed_switch",false)){
            profile.proxyApps = true
            // When the switch is off, individual keeps the default of a new Profile, since this
            // object is freshly built.
            profile.individual = appConfigSp.getString("individual","")
        }else{
            profile.proxyApps = false
        }
        //是否需要udp
        profile.udpdns = appConfigSp.getBoolean("open_udp",false)
        println("profile.udpdns : "+profile.udpdns)

        try {
            getProfileDao()?.run {
                println("~~~~~~~~~~~~~update profile ~~~~~")
                // removeAll goes through the DAO iterator and deletes every stored row before
                // create runs.
                removeAll { true }
                create(profile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null until getProfileDao first runs, then holds the DAO for reuse.
     */
    private var profileDao: Dao<Profile, Int>? = null

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        TableUtils.createTable(connectionSource, Profile::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {}

    fun getProfile(): Profile? {
        // Returns null both when there is no DAO and when the table is empty; otherwise first()
        // gives the first row the DAO iterates, which after updateFromNode is the only row.
        return getProfileDao()?.run {
            if (count() > 0)
                first()
            else
                null
        }
    }

    fun deleteProfile() {
        try {
            // Here a null DAO throws through !!, and the catch below prints it instead of skipping
            // silently.
            getProfileDao()!!.run {
                deleteById(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hasProfile(): Boolean {
        // A missing DAO is reported as no profile.
        return getProfileDao()?.run {
            count() > 0
        } ?: false
    }

    fun getProfileDao(): Dao<Profile, Int>? {
        // getDao runs only on the first call; later calls return the cached instance.
        if (profileDao == null) {
            profileDao = getDao(Profile::class.java)
        }
        return profileDao
    }

    companion object
}
