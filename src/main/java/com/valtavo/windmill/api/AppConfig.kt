/*
 * Holds the app's request settings as a singleton: fixed hosts and base URLs, plus one relative
 * path per endpoint. On first access, the init block builds every path in three steps. It starts
 * from a literal ending in "version=", appends the installed versionName, then appends a locale
 * parameter chosen from the device country. Nothing here rebuilds the paths after construction, so
 * the values stay fixed for the life of the process.
 */
package com.valtavo.windmill.api

import com.valtavo.windmill.base.MyApplication

/**
 * 只存放配置项
 */
object AppConfig {

    //请求接口根地址
    val apiHosts: Array<String> = arrayOf(
        "https://%s.mirror-a.example/favicon.ico",
        "http://%s.mirror-a.example/favicon.ico",
        "http://%s.mirror-b.example/favicon.ico",
        "http://%s.mirror-c.example/favicon.ico")
    /**
     * Only this object can write this value, and nothing here reassigns it, so it keeps this
     * literal.
     */
    var backupBaseUrl = "http://203.0.113.10:8080/"
        private set


    /**
     * Follows the same rule as the backup URL: it has a private setter and is never reassigned
     * here.
     */
    var baseUrl = "https://portal.example/"
        private set

    /**
     * Unlike the URLs above, these two have public setters and start empty, so readers see an
     * empty string until some other code assigns them.
     */
    var apiHost: String = ""
    var webSite: String = ""

    //请求接口子路径
    var loginPath: String
        /**
         * Each endpoint path is declared with no value and a private setter; Kotlin requires the
         * init block below to assign every one before construction ends.
         */
        private set
    var registerPath: String
        private set
    var modifyPwdPath: String
        private set
    var userInfoPath: String
        private set
    var noticesPath: String
        private set
    var nodeListPath: String
        private set
    var checkinPath: String
        private set
    var exchangePath: String
        private set
    var connectPath: String
        private set
    /**
     * helpPath, verifyTokenPath and privacyPath are fully private: they are built like the other
     * paths but cannot be read outside this object.
     */
    private var helpPath: String
    var checkVersionPath: String
        private set
    var goodsListPath: String
        private set
    var paymentListPath: String
        private set
    private var verifyTokenPath: String
    var resendEmailPath: String
        private set
    var termsPath: String
        private set
    private var privacyPath: String

    //其他
    var bypassLanAcl: String
        /**
         * These are ACL file names, assigned once in init and never given the version or locale
         * suffixes.
         */
        private set
    var bypassLanChinaAcl: String
        private set

    var loadConfPath: String
        private set
    /**
     * Filled from the package's versionName during init; it is empty only until then.
     */
    var appVersion = ""
        private set

    init {
        //===================================请求接口路径
        loginPath = "api/login?from=Android&version="
        // Each literal ends in "version=" so that the version appended further down completes the
        // query string.
        registerPath = "api/register?from=Android&version="
        modifyPwdPath = "api/modifyPwd?from=Android&version="
        userInfoPath = "api/getUserInfo?from=Android&version="
        noticesPath = "api/getNotices?from=Android&version="
        nodeListPath = "api/getAndNodeList?from=Android&version="
        checkinPath = "api/checkin?from=Android&version="
        exchangePath = "api/exchange?from=Android&version="
        connectPath = "api/connect?from=Android&version="
        helpPath = "help.html?from=Android&version="
        checkVersionPath = "api/checkVersion?from=Android&version="
        goodsListPath = "api/getGoodsList?from=Android&version="
        paymentListPath = "api/getPaymentList?from=Android&version="
        verifyTokenPath = "api/verifyToken?from=Android&version="
        resendEmailPath = "resentEmail.jsp?from=Android&version="
        termsPath = "term.html?from=Android&version="
        privacyPath = "privacy.html?from=Android&version="
        loadConfPath = "api/loadConf?from=Android&version="
        //===================================请求接口路径end

        //===================================其他init
        bypassLanAcl = "bypass-lan.acl"
        bypassLanChinaAcl = "bypass-lan-china.acl"

        // Reads the installed package's own versionName. Because this runs on first access to
        // AppConfig, MyApplication.getApplication() must already return the running application.
        val pm = MyApplication.getApplication().packageManager
        val packageInfo = pm.getPackageInfo(MyApplication.getApplication().packageName, 0)
        val name = packageInfo.versionName
        appVersion = name
        // For example, with versionName V, loginPath becomes "api/login?from=Android&version=V".
        // Every one of the 18 paths gets the same suffix, including the three private ones.
        loginPath += appVersion
        registerPath += appVersion
        modifyPwdPath += appVersion
        userInfoPath += appVersion
        noticesPath += appVersion
        nodeListPath += appVersion
        checkinPath += appVersion
        connectPath += appVersion
        helpPath += appVersion
        exchangePath += appVersion
        checkVersionPath += appVersion
        goodsListPath += appVersion
        paymentListPath += appVersion
        verifyTokenPath += appVersion
        resendEmailPath += appVersion
        termsPath += appVersion
        privacyPath += appVersion
        loadConfPath += appVersion

        // This must come after the version appends, because the locale parameter is added to the
        // end of each path that already carries its version.
        applyLocale()
    }

    /**
     * Flag tested and set inside applyLocale before it appends anything; applyLocale is private
     * and is called only from the init block.
     */
    private var localeApplied = false

    /**
     * Picks the locale parameter from the country of the app's current resource configuration:
     * "CN" gives "&locale=zh_CN" and any other country gives "&locale=en_US". For example, on a US
     * device "api/login?from=Android&version=V" becomes
     * "api/login?from=Android&version=V&locale=en_US". Because this runs only once, a later change
     * to the device locale does not change the paths.
     */
    private fun applyLocale() {
        val config = MyApplication.getApplication().resources.configuration
        val locale = config.locale
        if(locale.country=="CN"){
            if (!localeApplied) {
                localeApplied = true
                loginPath += "&locale=zh_CN"
                registerPath += "&locale=zh_CN"
                modifyPwdPath += "&locale=zh_CN"
                userInfoPath += "&locale=zh_CN"
                noticesPath += "&locale=zh_CN"
                nodeListPath += "&locale=zh_CN"
                checkinPath += "&locale=zh_CN"
                connectPath += "&locale=zh_CN"
                helpPath += "&locale=zh_CN"
                exchangePath += "&locale=zh_CN"
                checkVersionPath += "&locale=zh_CN"
                verifyTokenPath += "&locale=zh_CN"
                goodsListPath += "&locale=zh_CN"
                paymentListPath += "&locale=zh_CN"
                resendEmailPath += "&locale=zh_CN"
                termsPath += "&locale=zh_CN"
                privacyPath += "&locale=zh_CN"
                loadConfPath += "&locale=zh_CN"

            }
        }else{
            // Both branches touch the same 18 paths. A new endpoint needs its own line in each
            // branch and in the version block, or it will lack that parameter.
            if (!localeApplied) {
                localeApplied = true
                loginPath += "&locale=en_US"
                registerPath += "&locale=en_US"
                modifyPwdPath += "&locale=en_US"
                userInfoPath += "&locale=en_US"
                noticesPath += "&locale=en_US"
                nodeListPath += "&locale=en_US"
                checkinPath += "&locale=en_US"
                connectPath += "&locale=en_US"
                exchangePath += "&locale=en_US"
                helpPath += "&locale=en_US"
                checkVersionPath += "&locale=en_US"
                verifyTokenPath += "&locale=en_US"
                goodsListPath += "&locale=en_US"
                paymentListPath += "&locale=en_US"
                resendEmailPath += "&locale=en_US"
                termsPath += "&locale=en_US"
                privacyPath += "&locale=en_US"
                loadConfPath += "&locale=en_US"
            }
        }

    }
}
