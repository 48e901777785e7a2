package com.evrirel.questionbank.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.google.gson.Gson;

/**
 * The ad rule the app stores as JSON (SharedPreferencesDB.getAdJsonString): 1 turns a placement on.
 */
public class AdRuleModel {
    public int kaoshi_banner;
    public int kaoshi_result_ad;

    /** The stored rule, or a rule with every placement off when none is stored or it does not parse. */
    public static AdRuleModel getAdRule(Context context) {
        String json = SharedPreferencesDB.getInstance(context).getAdJsonString();
        AdRuleModel model = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                model = new Gson().fromJson(json, AdRuleModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model != null ? model : new AdRuleModel();
    }

    public int getKaoshi_banner() {
        return kaoshi_banner;
    }

    public int getKaoshi_result_ad() {
        return kaoshi_result_ad;
    }
}
