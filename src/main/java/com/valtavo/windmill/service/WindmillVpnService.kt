/*
 * Runs one proxied connection as up to three helper processes and a tunnel interface. connect
 * decodes the profile's node, writes an ss-local config and starts ss-local. Unless UDP DNS is
 * relayed, it then writes a pdnsd config and starts pdnsd. Last it establishes the tunnel and
 * starts tun2socks on the tunnel's descriptor, aimed at ss-local's local port; tun2socks has to
 * come last because it needs that descriptor. Every started process goes into processes, which
 * disconnect destroys and empties before it closes the tunnel.
 */
package com.valtavo.windmill.service

import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import com.alibaba.fastjson.JSON
import com.valtavo.windmill.api.AppConfig
import com.valtavo.windmill.base.BaseService
import com.valtavo.windmill.base.MyApplication
import com.valtavo.windmill.model.Node
import com.valtavo.windmill.model.Profile
import com.valtavo.windmill.process.GuardedProcess
import com.valtavo.windmill.util.XxteaCipher
import org.json.JSONObject
import java.io.File

/**
 * The app's VPN: ss-local connects to the node of the stored profile, pdnsd answers DNS unless
 * UDP goes through the proxy, and tun2socks carries the tunnel's packets to ss-local.
 */
class WindmillVpnService : BaseService() {
    /**
     * start and disconnect both lock on this list's own monitor, so adding, destroying and
     * clearing do not overlap.
     */
    private val processes = mutableListOf<GuardedProcess>()
    private var tunnel: ParcelFileDescriptor? = null

    /**
     * If establish fails, ss-local and pdnsd are already in processes, so a later disconnect still
     * ends them.
     */
    override fun connect(profile: Profile) {
        val app = MyApplication.getApplication()
        app.copyAssets()
        // profile.host holds the node as Base64 cipher text; it is decrypted with a key that
        // includes the app version, then parsed into a Node.
        val node = JSON.parseObject(XxteaCipher.decryptBase64(profile.host, "windmill${AppConfig.appVersion}"), Node::class.java)
        val dataDir = applicationInfo.dataDir

        val ssConf = File(dataDir, "ss-local-vpn.conf")
        ssConf.writeText(JSONObject()
                .put("server", node.nodeAddress)
                .put("server_port", node.port)
                .put("password", node.password)
                .put("method", node.method)
                .put("protocol", node.protocol)
                .put("protocol_param", node.protocolParam)
                .put("obfs", node.obfs)
                .put("obfs_param", node.obfsParam)
                .put("local_address", "127.0.0.1")
                .put("local_port", profile.localPort)
                .toString())
        val ssCmd = mutableListOf(app.getSslocalFile().path, "-c", ssConf.path, "--acl", aclFile(dataDir, profile.route).path)
        // This flag is set together with tun2socks's --enable-udprelay below, so both sides relay
        // UDP or neither does.
        if (profile.udpdns) ssCmd.add("-u")
        start(ssCmd)

        if (!profile.udpdns) {
            val dnsConf = File(dataDir, "pdnsd-vpn.conf")
            dnsConf.writeText(pdnsdConf(dataDir, profile))
            start(listOf(app.getPdnsdFile().path, "-c", dnsConf.path))
        }

        val builder = Builder()
                .setSession(profile.name)
                .setMtu(VPN_MTU)
                .addAddress(PRIVATE_VLAN.format("1"), 24)
                .addDnsServer(profile.dns.substringBefore(':'))
                .addRoute("0.0.0.0", 0)
        // Package names come one per line; blank lines are skipped.
        if (profile.proxyApps) {
            for (pkg in profile.individual.split('\n').filter { it.isNotBlank() }) {
                try {
                    builder.addAllowedApplication(pkg)
                } catch (e: PackageManager.NameNotFoundException) {
                    // An app removed since it was chosen is left out.
                }
            }
        }
        // establish returns null when the app has not been prepared for VPN.
        val fd = builder.establish() ?: throw IllegalStateException("VPN permission not granted")
        tunnel = fd

        val tunCmd = mutableListOf(app.getTun2socksFile().path,
                "--netif-ipaddr", PRIVATE_VLAN.format("2"),
                "--netif-netmask", "255.255.255.0",
                "--socks-server-addr", "127.0.0.1:${profile.localPort}",
                "--tunfd", fd.fd.toString(),
                "--tunmtu", VPN_MTU.toString(),
                "--loglevel", "3")
        if (profile.udpdns) tunCmd.add("--enable-udprelay") else tunCmd.addAll(listOf("--dnsgw", "127.0.0.1:$DNS_PORT"))
        start(tunCmd)
    }

    /**
     * The processes are destroyed before the tunnel is closed. A second call finds an empty list
     * and a null tunnel and does nothing.
     */
    override fun disconnect() {
        synchronized(processes) {
            processes.forEach { it.destroy() }
            processes.clear()
        }
        tunnel?.close()
        tunnel = null
    }

    private fun start(cmd: List<String>) {
        val process = GuardedProcess(cmd).start()
        synchronized(processes) { processes.add(process) }
    }

    /** The acl that the last refresh downloaded, else the one that came with the app. */
    private fun aclFile(dataDir: String, route: String): File {
        // For the route "bypass-lan", this tries "de_bypass-lan.acl" first.
        val downloaded = File(dataDir, "de_$route.acl")
        return if (downloaded.exists()) downloaded else File(dataDir, "$route.acl")
    }

    private fun pdnsdConf(dataDir: String, profile: Profile): String {
        val servers = (profile.dns.split(',') + profile.china_dns.split(','))
                .joinToString("\n") { dns ->
                    "server { label = \"${dns.substringBefore(':')}\"; ip = ${dns.substringBefore(':')}; " +
                            "port = ${dns.substringAfter(':', "53")}; timeout = 5; }"
                }
        // pdnsd asks upstream servers over TCP only and keeps its cache in the app's data
        // directory.
        return "global { perm_cache = 2048; cache_dir = \"$dataDir\"; server_ip = 127.0.0.1; " +
                "server_port = $DNS_PORT; query_method = tcp_only; }\n$servers\n"
    }

    /**
     * VPN_MTU is given to both the Builder and tun2socks, so the two agree on packet size.
     */
    companion object {
        private const val VPN_MTU = 1500
        private const val PRIVATE_VLAN = "172.19.0.%s"
        private const val DNS_PORT = 5450
    }
}
