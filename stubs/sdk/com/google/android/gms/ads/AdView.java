// Stand-in for Google Mobile Ads (not the real SDK): a banner view that shows a solid orange bar, as
// wide as its parent allows and 50dp high. loadAd reports onAdLoaded, or onAdFailedToLoad when no
// unit id is set, on the main looper; after destroy it reports nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private static final int ERROR_INVALID_REQUEST = 1;

	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 136, 0));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	public void setAdSize(AdSize adSize) {
		// The placeholder is 50dp high whatever the size.
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (destroyed) {
			return;
		}
		final boolean ok = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed || adListener == null) {
				return;
			}
			if (ok) {
				adListener.onAdLoaded();
			} else {
				adListener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
			}
		});
	}

	public void destroy() {
		destroyed = true;
		adListener = null;
	}

	public void pause() {
		// Nothing refreshes in the stand-in, so there is nothing to pause.
	}

	public void resume() {
		// Nothing was paused, so there is nothing to resume.
	}
}
