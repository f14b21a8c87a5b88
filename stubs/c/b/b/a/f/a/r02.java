// Stand-in for the ad SDK's wrapper of an ad listener (ads are a service that is not rebuilt here).
package c.b.b.a.f.a;

public class r02 {

	public final c.b.b.a.a.b b;

	public r02(c.b.b.a.a.b listener) {
		b = listener;
	}
}
