/*
 * Sets up the Android application object. On creation it stores itself in a companion singleton,
 * reads the device's ANDROID_ID, opens the app preference store and maps Chinese locales to a
 * simplified or traditional form. copyAssets first kills leftover helper processes and deletes
 * their config files. It then copies the acl asset folder into the data directory and extracts
 * each native binary to an executable file, keeping each File in an atomic reference. The file
 * getters throw until copyAssets has stored their file. Node id and NAT settings go through the
 * preference helper, which exists only after onCreate.
 */
package com.valtavo.windmill.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatDelegate
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.valtavo.windmill.util.FileNames
import com.valtavo.windmill.util.PrefKeys
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.StreamUtils
import eu.chainfire.libsuperuser.Shell
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

open class MyApplication : MultiDexApplication() {
    private val signatureName = "getSignature"
    /**
     * These three are filled by copyAssets after extraction, and the matching getters throw
     * IllegalStateException while they are still empty.
     */
    private val pdnsdFile = AtomicReference<File>()
    private val ssTunnelFile = AtomicReference<File>()
    private val sslocalFile = AtomicReference<File>()
    private val tun2socksFile = AtomicReference<File>()
    private val pendingFile = AtomicReference<File>()


    private var prefs: PrefsHelper? = null

    private fun initServices() {
        prefs = PrefsHelper("sp_app_config")
        Iconify.with(FontAwesomeModule())
    }

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()

        app = this

        // 设备id
        did = try {
            // Falls back to an empty string when the secure setting is null or the lookup throws,
            // so did is always initialised once onCreate has run.
            Settings.Secure.getString(
                    app.contentResolver, Settings.Secure.ANDROID_ID
            ) ?: ""
        } catch (exc : Exception){
            ""
        }
        // prefs is created here. isNatEnabled, getSavedNodeId and saveNodeId throw if they are
        // called before this line.
        initServices()
        // Sets the ORMLite logger level property to ERROR, so that library logs only errors.
        System.setProperty("com.j256.ormlite.logger.level", "ERROR")
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val res = resources

        // Applies the locale mapping at start, and onConfigurationChanged repeats it whenever the
        // system configuration changes.
        applyLocale(res.configuration)
    }


    fun copyAssets() {
        println("进入copyAssets")
        // Runs before extraction, so running copies of the helper binaries are stopped before
        // their files are replaced.
        killStaleProcesses()
        println("准备进入copyAssets(System)")
        //将ASSETS里面的文件放到DATADIR目录中去
        println("准备进入acl")
        copyAssetDir("acl")
        println("准备进入Shell.SH.run")

        // Each of the three names is extracted, and the comparisons route the returned File into
        // the matching atomic reference.
        for (it in binaryNames) {
            val file = extractExecutable(this, it)
            if (it == FileNames.pdnsdName()) {
                pdnsdFile.set(file)
            } else if (it == FileNames.sslocalName()) {
                sslocalFile.set(file)
            } else if (it == FileNames.tun2socksName()) {
                tun2socksFile.set(file)
            }
        }
    }

    fun killStaleProcesses() {
        val cmds = mutableListOf<String>()
        // Queues, for each helper name, a killall and the removal of its -nat.conf and -vpn.conf
        // files in the data directory. For example, libpdnsd.so gives rm -f
        // <dataDir>/libpdnsd.so-nat.conf <dataDir>/libpdnsd.so-vpn.conf.
        for (it in arrayOf("libss-local.so", "ss-tunnel", "libpdnsd.so", "redsocks", "libtun2socks.so", "proxychains")) {
            cmds.add(String.format(Locale.ENGLISH, "killall %s", it))
            cmds.add(String.format(Locale.ENGLISH, "rm -f %1\$s/%2\$s-nat.conf %1\$s/%2\$s-vpn.conf",
                    applicationInfo.dataDir, it))
        }
        // With NAT enabled, the list also flushes the nat OUTPUT chain and runs as root. The
        // trailing echo makes a successful su run return output, so a non-empty result skips the
        // plain shell. With no su output, the same list, iptables flush included, runs again
        // through sh.
        if (app.isNatEnabled()) {
            cmds.add("iptables -t nat -F OUTPUT")
            cmds.add("echo done")
            val suRes = Shell.SU.run(cmds)
            if (suRes.isNotEmpty()) return
        }
        Shell.SH.run(cmds)
    }

    fun getPdnsdFile(): File {
        return pdnsdFile.get() ?: throw IllegalStateException("pdnsd.so not ready")
    }

    fun getSslocalFile(): File {
        return sslocalFile.get() ?: throw IllegalStateException("sslocal.so not ready")
    }

    fun getTun2socksFile(): File {
        return tun2socksFile.get() ?: throw IllegalStateException("libtun2socks5-tunnel.so not ready")
    }

    fun isNatEnabled(): Boolean {
        return prefs!!.getBoolean(PrefKeys.natEnabledKey(), false)
    }

    fun getSavedNodeId(): Int {
        return prefs!!.getInt(PrefKeys.savedNodeIdKey(), -1)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyLocale(newConfig)
    }

    private fun copyAssetDir(path: String) {
        val assetManager = assets
        try {
            // Copies every file under the asset folder flat into dataDir under its own name. An
            // IOException ends the loop quietly and keeps the files already copied.
            assetManager.list(path)!!.toList().forEach { file ->
                StreamUtils.copy(assetManager.open(path + '/' + file), FileOutputStream(applicationInfo.dataDir + "/" + file))
            }
        } catch (exc: IOException) {
        }
    }

    @SuppressLint("SetWorldReadable", "SetWorldWritable")
    fun extractExecutable(ctx: Context, name: String): File {
        // Binaries go into an exec folder under codeCacheDir, which is created on first use.
        val exec = File(ctx.codeCacheDir, "exec").apply { if (!exists()) mkdirs() }
        val f = File(exec, name)
        val original = File(ctx.applicationInfo.nativeLibraryDir, name)
        // Copies from the native library directory only when the target is missing or older than
        // the library file, so repeated calls reuse an up-to-date copy.
        if (!f.exists() || f.lastModified() < original.lastModified()) {
            FileInputStream(original).use { input ->
                FileOutputStream(f).use { output -> input.copyTo(output) }
            }
            // The copy becomes executable and readable by all users but writable only by its
            // owner.
            f.setExecutable(true, false)
            f.setReadable(true, false)
            f.setWritable(true, true)
        }
        return f
    }

    fun saveNodeId(nodeId: Int) {
        prefs!!.setInt(PrefKeys.savedNodeIdKey(), nodeId)
    }

    /**
     * Returns null for non-Chinese locales, so applyLocale leaves them alone. The zh-CN and zh-TW
     * locales map directly because the country is checked before the script, so zh-Hant-CN gives
     * simplified. Otherwise a Hans or Hant script decides. With any other script the country
     * decides: HK and MO give traditional, while SG and all others give simplified.
     */
    open fun mapLocale(locale: Locale): Locale? {
        return when {
            locale.language != "zh" -> null
            locale.country == "CN" -> simplifiedChinese
            locale.country == "TW" -> traditionalChinese
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> TODO("VERSION.SDK_INT < LOLLIPOP")
            else -> when (locale.script) {
                "Hans" -> simplifiedChinese
                "Hant" -> traditionalChinese
                is String -> when (locale.country) {
                    "SG" -> simplifiedChinese
                    "HK", "MO" -> traditionalChinese
                    else -> simplifiedChinese
                }
                else -> null
            }
        }
    }

    private fun applyLocale(config: Configuration) {
        // Updates the resources with a copy of config that carries the mapped locale, and config
        // itself is left unchanged.
        val newLocale = mapLocale(config.locale)
        if (newLocale != null) {
            val newConfiguration = Configuration(config)
            newConfiguration.locale = newLocale
            resources.updateConfiguration(newConfiguration, resources.displayMetrics)
        } // else no mapping needed
    }


    companion object {
        /**
         * Set in onCreate. Until then getApplication and getDeviceId throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var app : MyApplication
        private lateinit var did: String

        private val binaryNames = listOf(FileNames.pdnsdName(), FileNames.sslocalName(), FileNames.tun2socksName())

        /**
         * From Lollipop on, the locale carries an explicit script subtag, and older versions use
         * the plain constant.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        private val simplifiedChinese: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            Locale.forLanguageTag("zh-Hans-CN")
        else
            Locale.SIMPLIFIED_CHINESE


        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        private val traditionalChinese: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            Locale.forLanguageTag("zh-Hant-TW")
        else
            Locale.TRADITIONAL_CHINESE

        fun getApplication(): MyApplication {
            return app
        }

        fun getDeviceId(): String {
            return did // 安卓设备id
        }
    }

}
