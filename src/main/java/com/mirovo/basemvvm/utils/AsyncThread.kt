/*
 * Wraps AsyncTask so the run lambda works on a background thread with the values given to start,
 * while each stage reaches the optional call on the main thread; setProgress inside run feeds
 * onProgressUpdate.
 */
package com.mirovo.basemvvm.utils

import android.os.AsyncTask

class AsyncThread(private val isSerial: Boolean = false, private val call: AsyncThreadCall? = null, private val run: (Array<out Any>) -> Any?) : AsyncTask<Any, Any, Any>() {

    interface AsyncThreadCall {
        fun onStart() {}
        fun onComplete(result: Any?) {}
        fun onCancelled(result: Any?) {}
        fun onCancelled() {}
        fun onProgressUpdate(vararg values: Any) {}
    }

    private var isHadRun = false

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        call?.onProgressUpdate(*values)
    }

    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        call?.onComplete(result)
    }

    override fun doInBackground(vararg params: Any): Any? {
        return run(params)
    }

    /**
     * AsyncTask's base onCancelled(result) calls onCancelled(), so a cancel reports
     * call.onCancelled() first, then call.onCancelled(result).
     */
    override fun onCancelled(result: Any?) {
        super.onCancelled(result)
        call?.onCancelled(result)
    }

    override fun onCancelled() {
        super.onCancelled()
        call?.onCancelled()

    }

    override fun onPreExecute() {
        super.onPreExecute()
        call?.onStart()
    }

    fun setProgress(vararg params: Any) {
        this.publishProgress(*params)
    }


    fun start(vararg values: Any): AsyncTask<Any, Any, Any> {
        // Repeated calls return this task instead of hitting AsyncTask's one-execution limit;
        // isSerial picks the serial default executor over the thread pool.
        if (isHadRun)
            return this

        isHadRun = true
        return if (isSerial) {
            this.execute(*values)
        } else {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *values)
        }
    }
}
