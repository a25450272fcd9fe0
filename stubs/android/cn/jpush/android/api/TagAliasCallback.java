// Stand-in for JPush's TagAliasCallback: only the members this app calls.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of an alias or tag change; responseCode 0 means it was accepted. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
