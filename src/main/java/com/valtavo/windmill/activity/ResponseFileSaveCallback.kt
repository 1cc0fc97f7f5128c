/*
 * OkHttp callback that writes the response body to a file named de_ plus the suffix in the app's
 * data directory, then records the save time in prefs.
 */
package com.valtavo.windmill.activity

import java.io.File
import java.io.PrintWriter

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ResponseFileSaveCallback(private val activity: MainActivity, private val fileSuffix: String): Callback {
    /**
     * Network failures are ignored, leaving the old file and timestamp untouched.
     */
    override fun onFailure(call: Call, e: IOException) {

    }

    override fun onResponse(call: Call, response: Response) {
        val res = response.body()!!.string()
        // Only a body containing "[" is saved, and anything else leaves both the file and
        // lastUpdateAcl as they were.
        if (res.contains("["))   {
            val file = activity.applicationInfo.dataDir + "/de_$fileSuffix"
            println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~$file")
            val pw = PrintWriter(File(file))
            pw.println(res)
            pw.close()
            MainActivity.getPrefs(activity).setLong("lastUpdateAcl", System.currentTimeMillis())
        }
    }

}
