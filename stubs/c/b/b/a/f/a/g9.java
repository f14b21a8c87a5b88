// Stand-in for the ad SDK's mediation adapter (ads are a service that is not rebuilt here): it
// brings no adapters.
package c.b.b.a.f.a;

public class g9 {
}
