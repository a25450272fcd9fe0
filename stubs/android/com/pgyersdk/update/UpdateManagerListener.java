// Stand-in for Pgyer's UpdateManagerListener: only the members this app calls.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

/** Told the outcome of an update check. */
public interface UpdateManagerListener {
    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
