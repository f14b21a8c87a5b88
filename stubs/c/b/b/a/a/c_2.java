// Stand-in for the ad SDK's ad loader (ads are a service that is not rebuilt here). It serves no
// ad unless one was queued: a load hands a queued ad to the loaded-ad listener, else it tells the
// ad listener that there was nothing to serve.
package c.b.b.a.a;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

import c.b.b.a.f.a.d3;
import c.b.b.a.f.a.t12;

public class c_2 {

	public static final int ERROR_CODE_NO_FILL = 3;

	private static final Queue<d3> queued = new ArrayDeque<>();

	private final t12 builder;

	public c_2(Context context, t12 builder) {
		this.builder = builder;
	}

	/** Queues an ad for the next load. */
	public static void queue(d3 ad) {
		queued.add(ad);
	}

	public void a(d_2 request) {
		// Served at once from a static queue, whereas the SDK fetches ads over the network.
		d3 ad = queued.poll();
		if (ad != null) {
			if (builder.loadedListener != null) {
				builder.loadedListener.b.a(ad);
			}
		} else if (builder.adListener != null) {
			builder.adListener.b.a(ERROR_CODE_NO_FILL);
		}
	}
}
