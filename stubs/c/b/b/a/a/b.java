// Stand-in for the ad SDK's ad listener (ads are a service that is not rebuilt here).
package c.b.b.a.a;

public abstract class b {

	/** A load failed with this error code (3: no ad to serve). */
	public void a(int errorCode) {
	}
}
