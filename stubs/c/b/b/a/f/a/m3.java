// Stand-in for the ad SDK's wrapper of a loaded-ad listener (ads are a service that is not rebuilt
// here).
package c.b.b.a.f.a;

import c.b.b.a.a.n.j;

public class m3 {

	public final j.a_2 b;

	public m3(j.a_2 listener) {
		b = listener;
	}
}
