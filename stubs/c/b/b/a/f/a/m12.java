// Stand-in for the ad SDK's client entry point (ads are a service that is not rebuilt here): it
// hands out ad loader builders.
package c.b.b.a.f.a;

import android.content.Context;

public class m12 {

	public static final m12 j = new m12();

	public final Factory b = new Factory();

	public static class Factory {

		public t12 a(Context context, String adUnitId, g9 adapter) {
			// The context, ad unit and adapter are ignored here.
			return new t12();
		}
	}
}
