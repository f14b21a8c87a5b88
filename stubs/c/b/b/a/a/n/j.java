// Stand-in for the ad SDK's native ad and its loaded-ad listener (ads are a service that is not
// rebuilt here).
package c.b.b.a.a.n;

public abstract class j {

	/** Advertiser. */
	public abstract String b();

	/** Body. */
	public abstract String c();

	/** Call to action. */
	public abstract String d();

	/** Headline. */
	public abstract String e();

	/** Price. */
	public abstract String f();

	/** Star rating. */
	public abstract Double g();

	/** Store. */
	public abstract String h();

	/** Video controller. */
	public abstract c.b.b.a.a.k i();

	/** Hears a loaded native ad. */
	public interface a_2 {

		void a(j nativeAd);
	}
}
