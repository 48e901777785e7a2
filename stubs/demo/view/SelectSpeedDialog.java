// Stand-in for the CC video demo (demo.view.SelectSpeedDialog): a list of playback speeds with the
// current one checked; a tap reports the speed and closes the dialog.
package demo.view;

import android.app.AlertDialog;
import android.content.Context;

public class SelectSpeedDialog {
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private final AlertDialog dialog;

    public SelectSpeedDialog(Context context, float currentSpeed, final SelectSpeed selectSpeed) {
        String[] labels = new String[SPEEDS.length];
        int checked = -1;
        for (int i = 0; i < SPEEDS.length; i++) {
            labels[i] = SPEEDS[i] + "x";
            if (SPEEDS[i] == currentSpeed) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (d, which) -> {
                    selectSpeed.selectedSpeed(SPEEDS[which]);
                    d.dismiss();
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
