// Stand-in for the ad SDK's ad loader builder (ads are a service that is not rebuilt here): it
// keeps the listeners and options it is given for the loader. Its calls go to the ad service, so
// they declare RemoteException.
package c.b.b.a.f.a;

import android.os.RemoteException;

public class t12 {

	public m3 loadedListener;
	public w0 options;
	public r02 adListener;

	public void a(m3 listener) throws RemoteException {
		loadedListener = listener;
	}

	public void a(w0 options) throws RemoteException {
		this.options = options;
	}

	public void a(r02 listener) throws RemoteException {
		adListener = listener;
	}

	/** Builds what the loader needs: this builder, with all it was given. */
	public t12 m0() throws RemoteException {
		return this;
	}
}
