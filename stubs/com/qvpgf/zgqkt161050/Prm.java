// Stand-in for the ad network's entry point: it serves no ads.
package com.qvpgf.zgqkt161050;

import android.app.Activity;

public class Prm {

	public Prm(Activity activity, AdListener listener, boolean caching) {
		listener.noAdAvailableListener();
	}
}
