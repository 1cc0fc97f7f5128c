/*
 * Lists the nodes in AppState.servers and lets the user pick one. onCreate wires up the list, the
 * refresh controls and the back button, and fetches nodes only when none are loaded yet.
 * NodeAdapter reads the shared list on every bind and marks the selected node. A click on an
 * online node records the choice in AppState, prefs and the profile database, then finishes with
 * RESULT_OK. The companion functions give outside code access to the activity's private members.
 */
package com.valtavo.windmill.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.joanzapata.iconify.widget.IconTextView
import com.valtavo.windmill.R
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity
import com.valtavo.windmill.db.ProfileDbHelper
import com.valtavo.windmill.util.AppState
import com.valtavo.windmill.util.PrefsHelper
import com.valtavo.windmill.util.ToastUtils
import java.util.Locale

class SelectRegionActivity : BaseActivity() {

    private var context: Context? = null
    /**
     * Reads userPrefs from BaseActivity on every access instead of keeping a copy.
     */
    private val prefs: PrefsHelper get() = userPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_region)

        context = this
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.region_list).layoutManager = mLayoutManager


        val adapter = NodeAdapter()

        findViewById<RecyclerView>(R.id.region_list).adapter = adapter

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(RegionRefreshListener(this))

        findViewById<IconTextView>(R.id.backIcon).setOnClickListener(CloseRegionClickListener(this))

        findViewById<IconTextView>(R.id.refreshIcon).setOnClickListener(RefreshRegionClickListener(this))

        // Nodes already in AppState.servers are shown as they are; only a null or empty list
        // starts a fetch, with init false.
        if (AppState.servers == null || AppState.servers.isEmpty()) {
            fetchNodes(false)
        }
    }

    /**
     * Requests the node list with the stored token and passes init on to RegionListCallback.
     * Without a token no request is made, so the list keeps its current contents.
     */
    private fun fetchNodes(init: Boolean) {

        val token = this.token
        if (token == null || token.length == 0) return
        HttpApi.postNodeList(token, RegionListCallback(this, init, true))
    }


    /**
     * Holds the views of one item_region row, looked up once when the holder is created.
     */
    private class NodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagImage: ImageView
        val nameText: TextView
        val infoText: TextView
        val checkIcon: IconTextView
        val tagText: TextView
        val itemLayout: LinearLayout

        init {
            flagImage = itemView.findViewById(R.id.imgLogo)
            nameText = itemView.findViewById(R.id.nodeName)
            infoText = itemView.findViewById(R.id.nodeInfo)
            checkIcon = itemView.findViewById(R.id.checkIcon)
            tagText = itemView.findViewById(R.id.locTxt)
            itemLayout = itemView.findViewById(R.id.layout)
        }
    }

    /**
     * Reads AppState.servers directly for both count and binding, so the rows follow whatever that
     * shared list holds. The adapter also serves as every row's click listener.
     */
    private inner class NodeAdapter : RecyclerView.Adapter<NodeViewHolder>(), View.OnClickListener {

        override fun onBindViewHolder(holder: NodeViewHolder, position: Int) {
            val node = AppState.servers[position]

            holder.nameText.text = node.nodeName
            holder.infoText.text = node.nodeInfo

            // The flag drawable is found by name: a nodeFlag of "DE" gives region_de.
            val mDrawableName = "region_" + node.nodeFlag.lowercase(Locale.getDefault())
            val resID = resources.getIdentifier(mDrawableName, "drawable", packageName)
            holder.flagImage.setImageResource(resID)

            // When no server is selected, the check icon keeps whatever text the recycled row or
            // the layout already had.
            if (AppState.selectedServer != null) {
                if (AppState.selectedServer.nodeId == node.nodeId) {
                    holder.checkIcon.text = "{fa-check-circle}"
                } else {
                    holder.checkIcon.text = resources.getString(R.string.fa_circle)
                }
            }

            if (node.type) {
                holder.tagText.text = "VIP"
                holder.tagText.setBackgroundColor(resources.getColor(R.color.colorAccent))
            } else {
                holder.tagText.text = "FREE"
                holder.tagText.setBackgroundColor(resources.getColor(R.color.greenGBDark))
            }

            // The position is rewritten on every bind because rows are recycled, and onClick uses
            // it to find the node.
            holder.itemLayout.tag = position
            holder.itemLayout.setOnClickListener(this)

        }

        override fun getItemCount(): Int {
            return AppState.servers.size
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.layout -> {
                    val pos = view.tag as Int

                    println("--------------pos-------------$pos")
                    val node = AppState.servers[pos]

                    // Only nodes with a non-empty address can be chosen. Otherwise a VIP node
                    // shows a subscription hint and a free node shows an offline notice.
                    if (node.nodeAddress != null && node.nodeAddress.length != 0) {
                        AppState.selectedServer = node
                        val returnIntent = Intent()
                        // The comparison must run before the id is saved below. With no saved id
                        // it compares against the default -1, so a first pick counts as a change.
                        if (prefs.getInt("key_select_node", -1) != AppState.selectedServer.nodeId) {
                            returnIntent.putExtra("NODE_CHANGED", true)
                        }
                        prefs.setInt("key_select_node", AppState.selectedServer.nodeId)
                        dbHelper.updateFromNode(AppState.selectedServer)

                        notifyDataSetChanged()

                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    } else {
                        if (node.type) {
                            ToastUtils.showToast(getString(R.string.text_sub_hint))
                        } else {
                            ToastUtils.showToast(getString(R.string.text_node_no_online))
                        }
                    }
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_region, parent, false)
            return NodeViewHolder(view)
        }
    }

    /**
     * Gives code outside the class access to the private prefs and fetchNodes, as well as the
     * activity's dbHelper and handler.
     */
    companion object {

        fun getNodeStore(activity: SelectRegionActivity): ProfileDbHelper {
            return activity.dbHelper
        }


        fun getHandler(activity: SelectRegionActivity): Handler {
            return activity.handler
        }

        fun getPrefs(activity: SelectRegionActivity): PrefsHelper {
            return activity.prefs
        }


        fun fetchNodesFor(activity: SelectRegionActivity, init: Boolean) {
            activity.fetchNodes(init)
        }
    }
}
