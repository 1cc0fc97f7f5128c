/*
 * Process-wide mutable state held in public static fields that the rest of the app reads and
 * writes directly: server lists and the selected server, notices, VPN mode, scanned app lists,
 * settings and auth data.
 */
package com.valtavo.windmill.util;

import com.valtavo.windmill.entity.UserData;
import com.valtavo.windmill.model.AppInfo;
import com.valtavo.windmill.model.GoodsData;
import com.valtavo.windmill.model.Node;
import com.valtavo.windmill.model.NoticeBean;
import com.valtavo.windmill.model.Config;

import java.util.ArrayList;
import java.util.List;

public class AppState {

    public static ArrayList<Node> servers = new ArrayList<>();
    public static ArrayList<NoticeBean> notices = new ArrayList<>();
    public static ArrayList<GoodsData> serverGroups = new ArrayList<>();
    public static Node selectedServer = null;
    /**
     * Starts at the stopped VPN state code.
     */
    public static int mode = StateCodes.VpnState.stopped();
    /**
     * Stays null until AppScanner.scanInstalledApps assigns new lists.
     */
    public static List<AppInfo> userApps = null;
    public static List<AppInfo> systemApps = null;
    public static UserData connectionState = null;
    public static Config settings = new Config();
    public static String authKey = "_WM_AUTH__KEY_2019_";
    public static String token = null;

    public static int retryCount = 0;
}
