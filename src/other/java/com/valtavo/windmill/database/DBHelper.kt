/*
 * Keeps the current connection Profile in an ORMLite SQLite database and rewrites it from a Node
 * or from stored app settings. Every method reaches the table through getProfileDao, which creates
 * the DAO once and caches it. updataProfileDao replaces all rows with one new profile of id 1.
 * refreshProfile re-applies the route and per-app settings to the first stored row, and deleteData
 * removes id 1. Route and per-app values are read from the "sp_app_config" preferences.
 */
package com.valtavo.windmill.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.valtavo.windmill.entity.Node
import com.valtavo.windmill.entity.Profile
import com.valtavo.windmill.utils.Route
import com.valtavo.windmill.utils.SpHelper

class DBHelper(val context: Context) : OrmLiteSqliteOpenHelper(context, PROFILE, null, 24) {

    private var profileDao: Dao<Profile, Int>? = null

    /**
     * True only when the DAO exists and the table has at least one row; each read runs a count
     * query.
     */
    val isProfileDao: Boolean
        get() = getProfileDao() != null && profileDao!!.count() > 0

    /**
     * Supplies diffluence_switch, applications_speed_switch and individual to both
     * profile-building methods.
     */
    private val appConfigSp=SpHelper("sp_app_config")

    companion object {

        private val PROFILE = "WindmillVpnProfile.db"
    }

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        TableUtils.createTable(connectionSource, Profile::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {

    }


    /**
     * The first call asks ORMLite for the DAO; later calls return the cached instance.
     */
    fun getProfileDao(): Dao<Profile, Int>? {
        if (null == profileDao) {
            profileDao = getDao(Profile::class.java)
        }
        return profileDao
    }

    fun getProfile(): Profile? {
        // Returns the first row, or null when the table is empty, using one count query and one
        // first query.
        return if (getProfileDao() != null && getProfileDao()!!.count() > 0) getProfileDao()!!.first() else null
    }

    fun refreshProfile(){
        var profile = getProfile()
        if (profile!=null){
            // diffluence_switch defaults to true, so with nothing saved the route becomes
            // BYPASS_LAN_CHN.
            if(appConfigSp.getBoolean("diffluence_switch",true)){
                profile.route=Route.BYPASS_LAN_CHN
            }else{
                profile.route= Route.BYPASS_LAN
            }
            println("profileprofileprofileprofileprofileprofileprofileprofile----"+profile.route)
            println("applications_speed_switch----"+appConfigSp.getBoolean("applications_speed_switch",false))
            println("applications_speed_switch----"+appConfigSp.getString("individual",""))
            // individual is copied only when the switch is on; when it is off, proxyApps is false
            // and the stored individual value is left unchanged.
            if(appConfigSp.getBoolean("applications_speed_switch",false)){
                profile.proxyApps=true
                profile.individual=appConfigSp.getString("individual","")
            }else{
                profile.proxyApps=false
            }
        }

        // Any DAO exception is printed and swallowed, so the caller never sees a failed update.
        try {
            if (getProfileDao()!=null) getProfileDao()!!.update(profile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updataProfileDao(node: Node) {

        val profile = Profile()
        // A fixed id of 1 keeps this row the one that deleteData removes.
        profile.id = 1
        profile.nodeId=node.nodeId
        profile.name = node.nodeName
        profile.host = node.nodeAddress
        profile.remotePort = node.port
        profile.password = node.password
        profile.protocol = node.protocol
        profile.obfs = node.obfs
        profile.method = node.method
        profile.obfs_param = node.obfsParam
        profile.protocol_param = node.protocolParam

        if(appConfigSp.getBoolean("diffluence_switch",true)){
            profile.route=Route.BYPASS_LAN_CHN
        }else{
            profile.route= Route.BYPASS_LAN
        }
        println("profileprofileprofileprofileprofileprofileprofileprofile----"+profile.route)
        println("applications_speed_switch----"+appConfigSp.getBoolean("applications_speed_switch",false))
        println("applications_speed_switch----"+appConfigSp.getString("individual",""))
        if(appConfigSp.getBoolean("applications_speed_switch",false)){
            profile.proxyApps=true
            profile.individual=appConfigSp.getString("individual","")
        }else{
            profile.proxyApps=false
        }
        try {
            if (getProfileDao()!=null){
                println("~~~~~~~~~~~~~update profile ~~~~~")
                // Deletes every existing row through the DAO iterator before inserting, so
                // afterwards the table holds only this profile.
                getProfileDao()!!.removeAll { true }
                getProfileDao()!!.create(profile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun deleteData() {
        try {
            // If the DAO is null, the !! throws and the catch prints the exception instead of
            // propagating it.
            getProfileDao()!!.deleteById(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
