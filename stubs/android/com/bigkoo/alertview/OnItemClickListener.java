// Stand-in for bigkoo AlertView's OnItemClickListener: only the member this app calls.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: index into the destructive then other buttons; -1 for cancel. */
    void onItemClick(Object o, int position);
}
