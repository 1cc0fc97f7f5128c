/*
 * Builds lists of installed apps that request the INTERNET permission and splits them into system
 * and user apps. scanInstalledApps replaces AppState.userApps and AppState.systemApps with new
 * lists and fills both from the package manager. It returns only the user list, so callers read
 * AppState.systemApps after the call to get the rest.
 */
package com.valtavo.windmill.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valtavo.windmill.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppScanner {

    static String logTag = "ApkTool";

    public static List<AppInfo> scanInstalledApps(PackageManager pm) {
        // Both lists are replaced before the query, so a failure midway leaves partial new lists
        // rather than the previous results.
        AppState.userApps = new ArrayList<>();
        AppState.systemApps = new ArrayList<>();
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // Skips the package whose name equals this code's own package name.
                if (!"com.valtavo.windmill".equals(packageInfo.applicationInfo.packageName)) {
                    Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                    // An app is left out if it has no icon, requests no permissions, or does not
                    // list INTERNET among them.
                    if (icon != null && packageInfo.requestedPermissions != null && Arrays.asList(packageInfo.requestedPermissions).contains("android.permission.INTERNET")) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(pm.getApplicationLabel(packageInfo.applicationInfo).toString());
                        appInfo.setPackageName(packageInfo.packageName);
                        appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
                        // Entries with FLAG_SYSTEM set go to systemApps and all others go to
                        // userApps.
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            AppState.systemApps.add(appInfo);
                        } else {
                            AppState.userApps.add(appInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan, and whatever was collected so far is still returned.
            Log.e(logTag, "=============== ");
        }
        return AppState.userApps;
    }
}
