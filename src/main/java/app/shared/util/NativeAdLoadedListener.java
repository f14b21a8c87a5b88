/*
 * For each loaded ad, stores it on the activity, inflates a fresh ad view, has the activity fill
 * it, then swaps it into the ad frame.
 */
package app.shared.util;

import android.view.ViewGroup;

import big.joker.networkrefresher.R;
import big.joker.networkrefresher.RefreshActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** Shows a loaded native ad in the screen's ad place. */
public class NativeAdLoadedListener implements c.b.b.a.a.n.j.a_2 {

	private final RefreshActivity activity;

	public NativeAdLoadedListener(RefreshActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c.b.b.a.a.n.j nativeAd) {
		activity.nativeAd = nativeAd;
		ViewGroup frame = activity.findViewById(R.id.ad_frame);
		// attachToRoot is false, so the view takes the frame's layout params but joins it only
		// after being filled.
		UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
				.inflate(R.layout.ad_unified, frame, false);
		activity.populateAdView(nativeAd, adView);
		// Clearing first keeps a single ad in the frame when another one loads.
		frame.removeAllViews();
		frame.addView(adView);
	}
}
