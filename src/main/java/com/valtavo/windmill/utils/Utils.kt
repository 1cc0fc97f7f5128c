/*
 * Collects stateless helpers for the Android app: reading the app signature and version,
 * converting dp to pixels, resolving host names, checking IPv6 support, validating input strings,
 * formatting remaining time, comparing calendar days, and finding a server node by id. The
 * host-name path starts at resolve(host, enableIPv6). It tries an AAAA query only when
 * isIPv6Support is true, then an A query, then the system resolver. The only shared state is the
 * server list read from AppState in getSelectNode.
 */
package com.valtavo.windmill.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.inputmethod.InputMethodManager

import com.valtavo.windmill.model.Node
import com.valtavo.windmill.util.AppState

import java.lang.reflect.InvocationTargetException
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Enumeration
import java.util.TimeZone
import java.util.regex.Pattern

import org.xbill.DNS.AAAARecord
import org.xbill.DNS.ARecord
import org.xbill.DNS.Lookup
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type

object Utils {
    /**
     * Used as the log tag when isIPv6Support catches an exception.
     */
    private var TAG = "Windmill"
    /**
     * Evaluated once, when the object is first initialised.
     */
    private val isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    fun isLollipopOrAbove(): Boolean {
        return isLollipopOrAbove
    }

    @SuppressLint("PackageManagerGetSignatures")
    @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
    fun getSignature(context: Context): String {
        // Only the first signing certificate is hashed. Base64.DEFAULT ends the text with a
        // newline, so callers comparing strings must account for it.
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val messageDigest = MessageDigest.getInstance("SHA-1")
        messageDigest.update(info.signatures[0].toByteArray())
        return String(Base64.encode(messageDigest.digest(), Base64.DEFAULT))
    }

    /**
     * @param context
     * @param dp
     * @return pixel
     */
    fun dpToPx(context: Context, dp: Int): Int {
        // Scales by the density bucket over 160; at densityDpi 320, 10 dp gives 20 px.
        return Math.round(dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * Returns the first non-empty address from the chain, or null when all lookups fail.
     * TextUtils.isEmpty treats an empty string the same as null.
     */
    fun resolve(host: String, enableIPv6: Boolean): String? {
        // When IPv6 is requested and available, the AAAA answer comes first; without one the A
        // lookup and the system resolver follow.
        if (enableIPv6 && Utils.isIPv6Support) {
            Utils.resolve(host, Type.AAAA)?.let { return it }
        }
        if (!TextUtils.isEmpty(Utils.resolve(host, Type.A))) {
            return Utils.resolve(host, Type.A)
        }
        return if (!TextUtils.isEmpty(Utils.resolve(host))) {
            Utils.resolve(host)
        } else null
    }

    /**
     * Queries one fixed DNS server directly with a 5 second timeout. Any exception, such as a
     * malformed name or a timeout, is swallowed and turned into null.
     */
    fun resolve(host: String, addrType: Int): String? {
        return try { // query
            val lookup = Lookup(host, addrType)
            val resolver = SimpleResolver("114.114.114.114")
            resolver.setTimeout(5)
            lookup.setResolver(resolver)
            val result = lookup.run() ?: return null
            // Shuffling spreads load across hosts: with three A records, each one is returned with
            // equal chance. Only the first record in the shuffled order is read.
            val records = result.toList().shuffled()
            for (record in records) {
                // An addrType other than A or AAAA never returns inside the loop, so it yields
                // null.
                if (addrType == Type.A) {
                    return (record as ARecord).address.hostAddress
                } else if (addrType == Type.AAAA) {
                    return (record as AAAARecord).address.hostAddress
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Falls back to the platform resolver. Only UnknownHostException is caught, so other
     * exceptions reach the caller.
     */
    fun resolve(host: String): String? {
        return try {
            val addr = InetAddress.getByName(host)
            addr.hostAddress
        } catch (e: UnknownHostException) {
            null
        }
    }

    /**
     * Stops at the first IPv6 address that is neither loopback nor link-local. An interface
     * carrying only fe80:: addresses therefore still counts as no support.
     */
    val isIPv6Support: Boolean
        get() {
            try {
                val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val addresses: Enumeration<*> = interfaces.nextElement().getInetAddresses()
                    while (addresses.hasMoreElements()) {
                        val address = addresses.nextElement() as InetAddress
                        if (address is Inet6Address) {
                            if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                                return true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get interfaces' addresses.", e)
            }
            return false
        }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun isNumeric(address: String): Boolean {
        val inetAddressClass = InetAddress::class.java
        // Looks the method up by reflection and invokes it with a null receiver, so it must be a
        // public static method. Otherwise one of the declared exceptions is thrown. The result is
        // true only for a Boolean true.
        val isNumericMethod = inetAddressClass.getMethod("isNumeric", String::class.java)
        val result = isNumericMethod.invoke(null, address)
        return result == true
    }

    fun hideKeyboard(context: Context) {
        // Any context that is not an Activity is ignored, because the window token comes from the
        // Activity's focused view.
        if (context is Activity) {
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive() && context.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus()!!.getWindowToken(), 0)
            }
        }
    }

    fun isEmail(email: String): Boolean {
        val pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
        val m = pattern.matcher(email)
        return m.matches()
    }

    fun isNotChinese(str: String): Boolean {
        // Accepts only ASCII letters, digits and underscores, not starting or ending with an
        // underscore. a_b passes; _ab fails. The anchors make find() test the whole string.
        val pattern = Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$")
        val m = pattern.matcher(str)
        return m.find()
    }

    fun isPasswordLegel(password: String): Boolean {
        // Requires 6 to 16 ASCII letters or digits, mixing both kinds. abc123 passes; 123456 and
        // abcdef fail.
        val pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")
        val m = pattern.matcher(password)
        return m.find()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionName(context: Context): String {
        // 获取packagemanager的实例
        val packageManager: PackageManager = context.getPackageManager()
        val packInfo: PackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
        // The !! throws a NullPointerException if the package has no versionName.
        return packInfo.versionName!!
    }

    /**
     * Returns defaultExpire once systemTime reaches validDate. Otherwise the remaining time is
     * truncated to whole units. For example, 5,400,000 ms gives 5400 s, which shows as 1 hour, and
     * 30 s shows as 0 minutes.
     */
    fun computerTime(systemTime: Long, validDate: Long, defaultExpire: String): String {
        if (systemTime < validDate) {
            val leftTime = ((validDate - systemTime) / 1000).toInt()
            //分钟
            return if (leftTime < 3600) {
                (leftTime / 60).toString() + "分钟"
                //小时
            } else if (leftTime < 60 * 60 * 24) {
                (leftTime / 3600).toString() + "小时"
                //天
            } else {
                (leftTime / (60 * 60 * 24)).toString() + "天"
            }
        }

        return defaultExpire
    }

    /**
     * 判断是否是同一天
     */
    fun isSameDay(currentTime: Long, targetTime: Long): Boolean {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // The fixed zone makes the day boundary independent of the device's own time zone. A new
        // formatter is built on each call.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        val currentTimeString = simpleDateFormat.format(Date(currentTime))
        val systemDateString = simpleDateFormat.format(Date(targetTime))
        return currentTimeString == systemDateString
    }

    fun getSelectNode(nid: Int): Node? {
        // Scans the list linearly and returns the first node whose id matches. It returns null for
        // a null or empty list, or when no id matches.
        if (AppState.servers != null && !AppState.servers!!.isEmpty()) {
            for (node in AppState.servers!!) {
                if (node.nodeId == nid) {
                    return node
                }
            }
        }
        return null
    }
}
