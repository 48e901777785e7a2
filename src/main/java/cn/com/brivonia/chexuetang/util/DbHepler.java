/*
 * Hands out a single lazily built xUtils DbUtils for the local_question.db database, with debug
 * output and transactions switched on.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DbHepler {

    private static DbUtils utils;

    public static DbUtils getDbUtils(Context context){
        if (utils == null){
            // The context is used only on the first call; later calls return the stored instance
            // whatever context they pass.
            utils=DbUtils.create(context,"local_question.db");
            utils.configDebug(true);
            utils.configAllowTransaction(true);
        }
        return utils;
    }
}
