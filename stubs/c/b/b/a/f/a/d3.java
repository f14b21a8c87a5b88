// Stand-in for the ad SDK's served native ad (ads are a service that is not rebuilt here): it holds
// the assets it was built with, any of them null.
package c.b.b.a.f.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import c.b.b.a.a.k;
import c.b.b.a.a.n.j;

public class d3 extends j {

	/** The icon, null when the ad has none. */
	public final Image c_4;
	public final Engine a_5 = new Engine();

	private final String headline, body, callToAction, price, store, advertiser;
	private final Double stars;
	private final k videoController = new k();

	public d3(String headline, String body, String callToAction, Drawable icon, String price,
			Double stars, String store, String advertiser) {
		this.headline = headline;
		this.body = body;
		this.callToAction = callToAction;
		this.c_4 = icon == null ? null : new Image(icon);
		this.price = price;
		this.stars = stars;
		this.store = store;
		this.advertiser = advertiser;
	}

	@Override
	public String b() {
		return advertiser;
	}

	@Override
	public String c() {
		return body;
	}

	@Override
	public String d() {
		return callToAction;
	}

	@Override
	public String e() {
		return headline;
	}

	@Override
	public String f() {
		return price;
	}

	@Override
	public Double g() {
		return stars;
	}

	@Override
	public String h() {
		return store;
	}

	@Override
	public k i() {
		return videoController;
	}

	/** An image asset. */
	public static class Image {

		public final Drawable b;

		Image(Drawable drawable) {
			b = drawable;
		}
	}

	/** What serves the ad; destroying it, a call to the ad service, ends the ad. */
	public static class Engine {

		public boolean destroyed;

		public void destroy() throws RemoteException {
			// Only sets the flag here; no call reaches an ad service.
			destroyed = true;
		}
	}
}
