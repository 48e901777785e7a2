// Stand-in for RefreshRelativeLayout (com.mbg.library), not served by Maven: refresh callbacks.
package com.mbg.library;

public interface IRefreshListener {
    void onPositiveRefresh();

    void onNegativeRefresh();
}
