// Stand-in for the ad network's SDK, which no registry serves: it serves no ads.
package com.qvpgf.zgqkt161050;

public interface AdListener {

	enum AdType {
	}

	void onSDKIntegrationError(String message);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void onAdError(String message);

	void onAdCached(AdType adType);

	void noAdAvailableListener();

	interface BannerAdListener {

		void onAdClickListener();

		void onAdLoadedListener();

		void onAdLoadingListener();

		void onAdExpandedListner();

		void onCloseListener();

		void noAdAvailableListener();

		void onErrorListener(String message);
	}
}
