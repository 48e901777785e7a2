package cn.com.brivonia.chexuetang.main.bean;

import android.content.Context;

import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Ad switches from v3/ad/rule (1 = on), cached as JSON under cxt_AdRuleModel.
 */
public class AdRuleModel implements Serializable {
    private int kaiping_ad;//开屏广告

    /**
     * The cached rule; all switches off when nothing (or nothing readable) is cached.
     */
    public static AdRuleModel getAdRule(Context context) {
        String json = PreferenceUtils.getPrefString(context, PrefereStringUtil.cxt_AdRuleModel, null);
        AdRuleModel model;
        try {
            model = new Gson().fromJson(json, AdRuleModel.class);
        } catch (Exception e) {
            model = null;
        }
        return model == null ? new AdRuleModel() : model;
    }

    public int getKaiping_ad() {
        return kaiping_ad;
    }

    public void setKaiping_ad(int kaiping_ad) {
        this.kaiping_ad = kaiping_ad;
    }
}
