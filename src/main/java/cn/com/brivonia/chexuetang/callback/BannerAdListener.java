/*
 * Receives banner ad events from the ad library, logs each one, and tears the banner down when it
 * closes or no ad is available. The caller builds it with the container that holds the banner,
 * then passes the banner through setBv so teardown can destroy it. Without setBv, only the
 * container is emptied.
 */
package cn.com.brivonia.chexuetang.callback;

import android.view.ViewGroup;

import cn.com.brivonia.chexuetang.util.LogUtil;

import com.jz.myad.jzadlibrary.JzBannerAD;
import com.jz.myad.jzadlibrary.JzBannerADListener;
import com.jz.myad.jzadlibrary.JzError;

/**
 * 横幅广告
 */
public class BannerAdListener implements JzBannerADListener {

	public JzBannerAD bv;
	public ViewGroup bannerContainer;

	public BannerAdListener(ViewGroup bannerContainer) {
		this.bannerContainer = bannerContainer;
	}

	public void setBv(JzBannerAD banner) {
		this.bv = banner;
	}

	@Override
	public void onADClicked() {
		LogUtil.log("onADClicked");
	}

	@Override
	public void onADReceive() {
		LogUtil.log("onADReceive");
	}

	@Override
	public void onADCloseOverlay() {
		LogUtil.log("onADCloseOverlay");
	}

	@Override
	public void onADOpenOverlay() {
		LogUtil.log("onADOpenOverlay");
	}

	@Override
	public void onADLeftApplication() {
		LogUtil.log("onADLeftApplication");
	}

	@Override
	public void onADClosed() {
		LogUtil.log("onADClosed");
		bannerContainer.removeAllViews();
		// The null check makes teardown safe to repeat: after the first close or no-ad, bv is null
		// and later events only clear the container.
		if(bv!=null){
			bv.destroy();
			bv = null;
		}
	}

	@Override
	public void onADExposure() {
		LogUtil.log("onADExposure");
	}

	@Override
	public void onNoAD(JzError error) {
		LogUtil.log("onNoAD");
		bannerContainer.removeAllViews();
		if(bv!=null){
			bv.destroy();
			bv = null;
		}
	}

}
