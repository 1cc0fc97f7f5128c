package com.valtavo.windmill.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import com.valtavo.windmill.R
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.model.AppInfo
import com.valtavo.windmill.util.AppState
import kotlinx.android.synthetic.main.activity_apps.*

class ApplicationActivity : BaseActivity(), View.OnClickListener {
    private val handler = Handler()
    override fun onBackPressed() {
        val data = Intent()
        setResult(Activity.RESULT_OK, data)
        data.putExtra("changed", changed)
        finish()
    }

    private var changed = false;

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
        loadProxiedApps();

        initViews();
    }

    private fun loadProxiedApps() {
        val apps = appPrefs.getString("individual", "")
        if (apps.isEmpty()) {
            proxiedApps = ArrayList()
        } else {
            proxiedApps = apps.split("\n").toMutableList()
        }
    }

    private fun initViews() {
        general_switch_button.isChecked = appPrefs.getBoolean("applications_speed_switch", false)
        general_switch_button.setOnClickCheckedListener {
            appPrefs.putBoolean("applications_speed_switch", general_switch_button.isChecked)
            changed = true
        }
        //搜索框点击事件
        app_search.setOnClickListener { app_search.isIconified = false }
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
        app_recycler_tab.addTab(app_recycler_tab.newTab().setText(getText(R.string.tab_app)).setTag(1));
        app_recycler_tab.addTab(app_recycler_tab.newTab().setText(getText(R.string.tab_sys_app)).setTag(2));
        loadApps()
        val layoutManager = LinearLayoutManager(this)
        app_recycler_view.layoutManager = layoutManager
    }

    private fun filterApps(keyword: String) {
        appList.clear()
        systemAppList.clear()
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
        adapter.notifyDataSetChanged()
        systemAppAdapter.notifyDataSetChanged()
        app_recycler_view.adapter!!.notifyDataSetChanged()

    }

    private fun loadApps() {
        Thread(Runnable {
            appList.addAll(AppState.userApps)
            systemAppList.addAll(AppState.systemApps)
            syncProxiedApps()
            adapter = AppListAdapter(appList)
            systemAppAdapter = AppListAdapter(systemAppList)
            handler.post {
                if (app_recycler_tab.selectedTabPosition == 0) {
                    app_recycler_view.adapter = adapter
                } else {
                    app_recycler_view.adapter = systemAppAdapter;
                }
            }
        }).start()

    }

    // Drops stored package names that no longer match any listed app
    private fun syncProxiedApps() {
        var proxiedApps = proxiedApps;

        println(proxiedApps)
        var removed = 0
        for (index in 0 until proxiedApps.size) {
            val indexReal = index - removed
            val proxyPackName = proxiedApps[indexReal]
            println(proxyPackName)
            var flag = false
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

    inner class AppListAdapter(val appInfoList: List<AppInfo>) : RecyclerView.Adapter<AppViewHolder>() {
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
            appInfo.selected = proxiedApps.contains(appInfo.packageName)
            holder.label.text = appInfo.appName
            holder.icon.setImageDrawable(appInfo.icon)
            holder.proxySwitch.isChecked = appInfo.selected
            holder.proxySwitch.isClickable = false
            holder.container.tag = position
            holder.container.setOnClickListener { v ->
                changed = true
                val app = appInfoList[v.tag as Int]
                app.selected = !app.selected
                if (app.selected) {
                    proxiedApps.add(app.packageName!!)
                } else {
                    proxiedApps.remove(app.packageName)
                }
                notifyDataSetChanged()
                Thread(Runnable {
                    appPrefs.putString("individual", buildProxiedAppsString())
                }).start()
            }
        }

        private fun buildProxiedAppsString(): String {
            val builder = StringBuilder()
            for (appName in proxiedApps) {
                builder.append(appName).append("\n")
            }
            return builder.toString()
        }
    }

    companion object {
        private lateinit var adapter: AppListAdapter;
        private lateinit var systemAppAdapter: AppListAdapter;
        private lateinit var proxiedApps: MutableList<String>;
        private var appList: MutableList<AppInfo> = ArrayList();
        private var systemAppList: MutableList<AppInfo> = ArrayList()

        class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val container: LinearLayout = view.findViewById<View>(R.id.container) as LinearLayout
            val label: TextView = view.findViewById<View>(R.id.label) as TextView
            val proxySwitch: Switch = view.findViewById<View>(R.id.proxy) as Switch
            val icon: ImageView = view.findViewById<View>(R.id.icon) as ImageView
        }
    }
}
