// Stand-in for the SYDialog library's IDialog interface (com.fastgo.sydialoglib), not served by Maven.
package com.fastgo.sydialoglib;

import android.view.View;

public interface IDialog {
    void dismiss();

    interface OnClickListener {
        void onClick(IDialog dialog);
    }

    interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }
}
