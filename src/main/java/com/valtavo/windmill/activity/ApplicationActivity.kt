/*
 * Shows the installed user and system apps in a searchable list, where each row's switch reflects
 * whether its package name is in a stored, newline-separated selection. onCreate reads that
 * selection from preferences into the shared proxiedApps list. It then wires the general switch,
 * the search box, the back icon and two tabs, and starts a background thread that loads the apps.
 * The lists, adapters and selection live in the companion object so the loader, the setup runnable
 * and the listeners can reach them, and filterApps rebuilds the visible lists from AppState.
 * Leaving through the back key or the back icon finishes with RESULT_OK and a "changed" boolean
 * extra.
 */
package com.valtavo.windmill.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.duma.ld.mylibrary.SwitchView
import com.joanzapata.iconify.widget.IconTextView
import com.valtavo.windmill.R
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.db.ProfileDbHelper
import com.valtavo.windmill.model.AppInfo
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.PrefsHelper

class ApplicationActivity : BaseActivity(), View.OnClickListener {
    /**
     * These views are looked up lazily on first access, so they resolve only after setContentView
     * has run in onCreate.
     */
    private val general_switch_button by lazy { findViewById<SwitchView>(R.id.general_switch_button) }
    private val app_search by lazy { findViewById<SearchView>(R.id.app_search) }
    private val apps_backIcon by lazy { findViewById<IconTextView>(R.id.apps_backIcon) }
    private val app_recycler_tab by lazy { findViewById<TabLayout>(R.id.app_recycler_tab) }
    private val app_recycler_view by lazy { findViewById<RecyclerView>(R.id.app_recycler_view) }
    /**
     * The back key and the back icon in onClick end the screen the same way, so the caller gets
     * the "changed" flag on either path.
     */
    override fun onBackPressed() {
        val data = Intent()
        setResult(Activity.RESULT_OK, data)
        data.putExtra("changed", changed)
        finish()
    }

    /**
     * Reported to the caller as the "changed" extra; helper classes set it through the companion
     * setChanged.
     */
    private var changed = false;

    fun getPrefs(): PrefsHelper = appPrefs

    fun getRepository(): ProfileDbHelper = dbHelper

    override fun onClick(v: View) {
        when (v.id) {
            R.id.apps_backIcon -> {
                val data = Intent()
                setResult(Activity.RESULT_OK, data)
                data.putExtra("changed", changed)
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps)
        // Must run before initViews, because loading the apps and binding the rows read
        // proxiedApps, which is lateinit until this call sets it.
        loadProxiedApps();

        initViews();
    }

    private fun loadProxiedApps() {
        // The selection is stored as newline-separated package names: "a\nb" becomes [a, b], and
        // an empty value gives a new empty list.
        val apps = appPrefs.getString("individual", "")
        if (apps.isEmpty()) {
            proxiedApps = ArrayList()
        } else {
            proxiedApps = apps.split("\n").toMutableList()
        }
    }

    private fun initViews() {
        // The switch starts from the "applications_speed_switch" preference, which defaults to
        // false.
        general_switch_button.isChecked = appPrefs.getBoolean("applications_speed_switch", false)
        general_switch_button.setOnClickCheckedListener(SpeedSwitchListener(this))
        //搜索框点击事件
        app_search.setOnClickListener(SearchIconifyClickListener(this))
        //搜索框文字变化监听
        app_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                println("searchB")
                filterApps(newText)
                return true;
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                println("searchA")
                filterApps(query)
                return true
            }
        })
        apps_backIcon.setOnClickListener(this)
        // The tags tell the tabs apart: 1 for user apps and 2 for system apps.
        app_recycler_tab.addTab(app_recycler_tab.newTab().setText(getText(R.string.tab_app)).setTag(1));
        app_recycler_tab.addTab(app_recycler_tab.newTab().setText(getText(R.string.tab_sys_app)).setTag(2));
        // Loading runs on a separate thread, so the lists and adapters are filled after onCreate
        // returns.
        loadApps()
        val layoutManager = LinearLayoutManager(this)
        app_recycler_view.layoutManager = layoutManager
    }

    private fun filterApps(keyword: String) {
        // Until AppListSetupRunnable has set the adapters, the loader thread still fills the lists.
        if (app_recycler_view.adapter == null) return
        appList.clear()
        systemAppList.clear()
        // An empty keyword restores the full AppState lists. Otherwise the match is a
        // case-insensitive substring test, so "chr" keeps "Chrome"; an app with a null appName
        // throws here.
        if (keyword.isEmpty()) {
            appList.addAll(AppState.userApps)
            systemAppList.addAll(AppState.systemApps)
        } else {
            AppState.userApps.forEach {
                if (it.appName!!.contains(keyword, true)) {
                    appList.add(it)
                }
            }
            AppState.systemApps.forEach {
                if (it.appName!!.contains(keyword, true)) {
                    systemAppList.add(it)
                }
            }
        }
        println(appList)
        println(systemAppList)
        // Both shared adapters are notified, as well as whichever one is currently attached to the
        // recycler.
        adapter.notifyDataSetChanged()
        systemAppAdapter.notifyDataSetChanged()
        app_recycler_view.adapter!!.notifyDataSetChanged()

    }

    private fun loadApps() {
        Thread(AppListLoadTask(this)).start()

    }

    // Drops stored package names that no longer match any listed app
    private fun syncProxiedApps() {
        println(proxiedApps)
        var removed = 0
        // The size is read once at the start, and indexReal shifts back by the number already
        // removed. For [a, b, c] with b unmatched, steps 0, 1 and 2 read positions 0, 1 and 1.
        for (index in 0 until proxiedApps.size) {
            val indexReal = index - removed
            val proxyPackName = proxiedApps[indexReal]
            println(proxyPackName)
            var flag = false
            // A package is kept if it appears in either list as those lists currently stand.
            appList.forEach {
                if (it.packageName == proxyPackName) {
                    flag = true

                }
            }
            systemAppList.forEach {
                if (it.packageName == proxyPackName) {
                    flag = true

                }
            }
            if (!flag) {
                proxiedApps.removeAt(indexReal)
                removed++
            }
        }
        println(proxiedApps)


    }

    /**
     * Binds AppInfo rows from the given list; each row's selected state comes from the shared
     * proxiedApps on every bind.
     */
    inner class AppListAdapter(val appInfoList: List<AppInfo>) : RecyclerView.Adapter<AppViewHolder>() {
        val activity: ApplicationActivity get() = this@ApplicationActivity

        override fun getItemCount(): Int {
            return appInfoList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            val context = parent.context
            val layoutInflater = LayoutInflater.from(context)
            val itemView = layoutInflater.inflate(R.layout.application_list_item, parent, false)
            return AppViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val appInfo = appInfoList[position]
            // isSelected is recomputed on each bind, so recycled rows always mirror the current
            // selection.
            appInfo.isSelected = proxiedApps.contains(appInfo.packageName)
            holder.label.text = appInfo.appName
            holder.icon.setImageDrawable(appInfo.icon)
            holder.proxySwitch.isChecked = appInfo.isSelected
            // The switch ignores taps, which leaves the whole container as the toggle target.
            holder.proxySwitch.isClickable = false
            // The row position is stored in the tag so AppToggleListener can find which entry was
            // tapped.
            holder.container.tag = position
            holder.container.setOnClickListener(AppToggleListener(this))
        }

        /**
         * Each name is followed by a newline, so [a, b] becomes "a\nb\n"; splitting that again
         * yields a trailing empty entry.
         */
        fun getProxiedAppsString(): String {
            val builder = StringBuilder()
            for (appName in proxiedApps) {
                builder.append(appName).append("\n")
            }
            return builder.toString()
        }
    }

    /**
     * This is static state shared by every instance and by the helper classes, and it outlives any
     * single activity.
     */
    companion object {
        lateinit var adapter: AppListAdapter;
        lateinit var systemAppAdapter: AppListAdapter;
        lateinit var proxiedApps: MutableList<String>;
        @JvmField var appList: MutableList<AppInfo> = ArrayList();
        @JvmField var systemAppList: MutableList<AppInfo> = ArrayList()

        fun getAppList(): MutableList<AppInfo> = appList

        fun getSystemAppList(): MutableList<AppInfo> = systemAppList

        /**
         * These static wrappers let helper classes reach the activity's handler, preferences,
         * database helper and changed flag.
         */
        fun syncProxiedApps(activity: ApplicationActivity) = activity.syncProxiedApps()

        fun getHandler(activity: ApplicationActivity): Handler = activity.handler

        fun getPrefs(activity: ApplicationActivity): PrefsHelper = activity.appPrefs

        fun getRepository(activity: ApplicationActivity): ProfileDbHelper = activity.dbHelper

        fun setChanged(activity: ApplicationActivity, changed: Boolean) {
            activity.changed = changed
        }

        class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val container: LinearLayout = view.findViewById(R.id.container)
            val label: TextView = view.findViewById(R.id.label)
            val proxySwitch: Switch = view.findViewById(R.id.proxy)
            val icon: ImageView = view.findViewById(R.id.icon)
        }
    }
}
