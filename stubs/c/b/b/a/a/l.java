// Stand-in for the ad SDK's video options and their builder (ads are a service that is not rebuilt
// here).
package c.b.b.a.a;

public class l {

	/**
	 * The builder is ignored here, whereas the SDK's video options keep its settings.
	 */
	public l(a_2 builder, Object unused) {
	}

	public static class a_2 {
	}
}
