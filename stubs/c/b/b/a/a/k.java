// Stand-in for the ad SDK's video controller (ads are a service that is not rebuilt here). The
// stand-in serves no video.
package c.b.b.a.a;

public class k {

	private a_2 callbacks;

	/** Whether the ad has a video. */
	public boolean a() {
		// Always false here, whereas the SDK reports true for ads with video.
		return false;
	}

	public void a(a_2 callbacks) {
		this.callbacks = callbacks;
	}

	/** Video lifecycle callbacks. */
	public abstract static class a_2 {

		/** The video ended. */
		public void a() {
		}
	}
}
