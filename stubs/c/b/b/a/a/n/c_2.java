// Stand-in for the ad SDK's native ad options and their builder (ads are a service that is not
// rebuilt here).
package c.b.b.a.a.n;

public class c_2 {

	public final c.b.b.a.a.l videoOptions;

	c_2(a_2 builder) {
		videoOptions = builder.videoOptions;
	}

	public static class a_2 {

		private c.b.b.a.a.l videoOptions;

		public a_2 a(c.b.b.a.a.l videoOptions) {
			this.videoOptions = videoOptions;
			return this;
		}

		public c_2 a() {
			return new c_2(this);
		}
	}
}
