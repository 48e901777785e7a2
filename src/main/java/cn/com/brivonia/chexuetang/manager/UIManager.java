/*
 * Starts an activity of the given class from any Context, copying the optional extras onto the
 * Intent.
 */
package cn.com.brivonia.chexuetang.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens, with optional extras.
 */
public class UIManager {

    public static void turnToAct(Context context, Class<?> clazz) {
        turnToAct(context, clazz, null);
    }

    public static void turnToAct(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
