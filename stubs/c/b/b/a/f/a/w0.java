// Stand-in for the ad SDK's wrapper of native ad options (ads are a service that is not rebuilt
// here).
package c.b.b.a.f.a;

public class w0 {

	public final c.b.b.a.a.n.c_2 b;

	public w0(c.b.b.a.a.n.c_2 options) {
		b = options;
	}
}
