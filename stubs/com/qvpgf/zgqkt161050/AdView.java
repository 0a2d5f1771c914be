// Stand-in for the ad network's banner slot: it serves no ads and shows only its background.
package com.qvpgf.zgqkt161050;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener.BannerAdListener listener) {
		listener.noAdAvailableListener();
	}
}
