/*
 * Runs a command as a child process on a background guard thread and launches it again each time
 * it exits, until it is destroyed. start blocks on a semaphore until the first launch either
 * succeeds or fails, and it rethrows any launch IOException. restart sets a flag and kills the
 * child, so the loop relaunches it without the fast-exit check. destroy sets the stop flag,
 * interrupts the thread, kills the child and then joins the thread. A run shorter than one second
 * that was not a requested restart ends the guarding.
 */
package com.valtavo.windmill.process

import android.util.Log

import java.io.IOException
import java.util.concurrent.Semaphore

open class GuardedProcess(private val cmd: List<String>) {
    private val TAG = GuardedProcess::class.java.simpleName
    private var process: Process? = null
    private var guardThread: Thread? = null
    private var isDestroyed = false
    private var isRestart=false
    private var startError: IOException? = null
    fun start(onRestartCallback: (() -> Unit)? = null): GuardedProcess {
        // The semaphore's single permit is taken up front, so the acquire after the thread starts
        // waits until the guard thread releases it, either after the first launch or in finally.
        val semaphore = Semaphore(1)
        semaphore.acquire()
        guardThread = Thread(Runnable {
            try {
                var isFirstRun = true // 標記是否為第一次啟動
                while (!isDestroyed) {
                    val startTime = System.currentTimeMillis()
                    process = ProcessBuilder(cmd)
                        .redirectErrorStream(true)
                        .start()
                    // The merged output is read off, so a chatty child never blocks on a full pipe.
                    val output = process!!.inputStream
                    Thread({
                        val buffer = ByteArray(4096)
                        try { while (output.read(buffer) >= 0) { } } catch (e: IOException) { }
                    }, "GuardOutput-$cmd").start()

                    // 如果是第一次啟動則不執行回調
                    if (isFirstRun) {
                        isFirstRun = false
                    } else {
                        // 如果不是第一次啟動，執行回調
                        onRestartCallback?.invoke()
                    }


                    // This runs on every loop pass, but extra permits do no harm because start
                    // acquires only once.
                    semaphore.release()
                    println("exitCode exitCode exitCode exitCode" + process!!.waitFor())
                    println("進程時間：${System.currentTimeMillis() - startTime}")
                    if (isRestart) {
                        isRestart = false
                        continue
                    }
                    // For example, a child that dies after 300 ms sets isDestroyed, so the loop
                    // stops instead of relaunching it endlessly.
                    if (System.currentTimeMillis() - startTime < 1000) {
                        Log.w(TAG, "process exit too fast, stop guard: $cmd")
                        isDestroyed = true
                    }
                }
            } catch (e: InterruptedException) {
                process!!.destroy()
            } catch (e: IOException) {
                e.printStackTrace()
                val message = e.message
                println(message)
                startError = e
            } finally {
                semaphore.release()
            }
        }, "GuardThread-$cmd")
        guardThread!!.start()
        semaphore.acquire()
        // A command that could not be started fails the caller instead of passing for running.
        startError?.let { throw it }
        return this
    }

    fun destroy() {
        isDestroyed = true
        guardThread?.interrupt()
        process?.destroy()
        try {
            guardThread!!.join()
        } catch (ignored: InterruptedException) {
        }
    }

    fun restart() {
        isRestart=true
        process?.destroy()
    }

    /**
     * Joins the guard thread, so it returns only after guarding stops, and the result is always 0.
     */
    fun waitFor(): Int {
        guardThread?.join()
        return 0
    }
}
