/*
 * Runs a screen with two actions that cycle the device's connections and report progress in a
 * status text while a rotating image plays. The mobile action toggles the radio and mobile data
 * through hidden system methods reached by reflection. It then posts a chain of delayed status
 * Runnables on one main-thread Handler and starts listening for signal strength. The first usable
 * reading reschedules the remaining steps and a success message, and the 70 s failure task reports
 * failure only if no such reading cancels it first. The WiFi action switches WiFi off, posts its
 * own status texts and switches WiFi back on after 5 s. Tasks find their place in the sequence by
 * comparing the current status text with freshly built strings.
 */
package big.joker.networkrefresher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.util.AdEventListener;
import app.shared.util.notification.NotificationHelper;

import c.b.b.a.f.a.d3;
import c.b.b.a.f.a.g9;
import c.b.b.a.f.a.m12;
import c.b.b.a.f.a.m3;
import c.b.b.a.f.a.r02;
import c.b.b.a.f.a.t12;
import c.b.b.a.f.a.w0;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fields are public and shared with the inner task classes and listeners. The views, handler,
 * tasks and telephony manager are all set in onCreate, so no task or listener may run before it.
 */
public class RefreshActivity extends Activity {

	public LinearLayout wifiRefreshLayout, mobileDataLayout;
	public Handler handler;
	/**
	 * One instance of each task is created in onCreate and reused, so handler.removeCallbacks with
	 * the same reference can cancel a pending post before the task is posted again.
	 */
	public Runnable stoppingTask, gettingTask, findingTask, operatorTask, failureTask,
			successTask, retryTask, hideAnimationTask,
			finishTask, successFinishTask, findingNetworkTask,
			gettingInfoTask, ssidTask, stopConnectionTask;
	/**
	 * Holds the connectivity service object that setMobileDataEnabled reads by reflection; it is
	 * null until that method reads it.
	 */
	public Object connectivityService;
	public ImageView refreshImage;
	public TextView progressText;
	public PhoneStateListener signalListener;
	public Animation.AnimationListener animationListener;
	public TelephonyManager telephonyManager;
	/**
	 * Read again on every refresh and every WiFi reconnect, so it reflects the value at that
	 * moment rather than the value at onCreate.
	 */
	public boolean notificationEnabled = false;
	/**
	 * Set to this activity in onCreate before the click listeners are attached, because the WiFi
	 * click handler, refreshNetwork and reconnectWifi reach system services through it.
	 */
	public Context context = null;
	public boolean timedOut;
	/**
	 * Loaded from the numused preference in onCreate and raised by two on each refreshNetwork
	 * call.
	 */
	public int usageCount;
	public SharedPreferences prefs;
	public String prefName;
	/**
	 * Destroyed in onDestroy, but only when it is non-null.
	 */
	public c.b.b.a.a.n.j nativeAd;
	/**
	 * Registers each child view of the ad layout with the ad view, then fills those views in. For
	 * every optional slot, a null value hides the view and a non-null value shows it with that
	 * value. Hidden text slots use INVISIBLE, which keeps their space in the layout, while a
	 * missing icon uses GONE so it takes no space. The headline is set without a null check, and
	 * every id used here must exist in the layout.
	 */
	public final void populateAdView(c.b.b.a.a.n.j nativeAd,
			UnifiedNativeAdView unifiedNativeAdView) {
		unifiedNativeAdView.setMediaView(unifiedNativeAdView
				.findViewById(R.id.ad_media));
		unifiedNativeAdView
				.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
		unifiedNativeAdView.setBodyView(unifiedNativeAdView
				.findViewById(R.id.ad_body));
		unifiedNativeAdView
				.setCallToActionView(unifiedNativeAdView
						.findViewById(R.id.ad_call_to_action));
		unifiedNativeAdView.setIconView(unifiedNativeAdView
				.findViewById(R.id.ad_app_icon));
		unifiedNativeAdView.setPriceView(unifiedNativeAdView
				.findViewById(R.id.ad_price));
		unifiedNativeAdView.setStarRatingView(unifiedNativeAdView
				.findViewById(R.id.ad_stars));
		unifiedNativeAdView.setStoreView(unifiedNativeAdView
				.findViewById(R.id.ad_store));
		unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView
				.findViewById(R.id.ad_advertiser));

		((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd
				.e());

		if (nativeAd.c() == null) {
			unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd
					.c());
		}

		if (nativeAd.d() == null) {
			unifiedNativeAdView.getCallToActionView()
					.setVisibility(View.INVISIBLE);
		} else {
			unifiedNativeAdView.getCallToActionView().setVisibility(
					View.VISIBLE);
			((Button) unifiedNativeAdView.getCallToActionView())
					.setText(nativeAd.d());
		}

		// The icon is read through this concrete type, so the cast throws ClassCastException for
		// any other ad implementation.
		d3 internalAd = (d3) nativeAd;
		if (internalAd.c_4 == null) {
			unifiedNativeAdView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) unifiedNativeAdView.getIconView())
					.setImageDrawable(internalAd.c_4.b);
			unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.f() == null) {
			unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) unifiedNativeAdView.getPriceView())
					.setText(nativeAd.f());
		}

		if (nativeAd.h() == null) {
			unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) unifiedNativeAdView.getStoreView())
					.setText(nativeAd.h());
		}

		if (nativeAd.g() == null) {
			unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) unifiedNativeAdView.getStarRatingView())
					.setRating(nativeAd.g().floatValue());
			unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.b() == null) {
			unifiedNativeAdView.getAdvertiserView()
					.setVisibility(View.INVISIBLE);
		} else {
			((TextView) unifiedNativeAdView.getAdvertiserView())
					.setText(nativeAd.b());
			unifiedNativeAdView.getAdvertiserView()
					.setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished
		// populating your native ad view with this native ad.
		unifiedNativeAdView.setNativeAd(nativeAd);

		c.b.b.a.a.k mediaController = nativeAd.i();

		if (mediaController.a()) {
			mediaController
					.a(new c.b.b.a.a.k.a_2() {
						@Override
						public void a() {
						}
					});
		}
	}




	/**
	 * Each status task shows the text for one step and then removes any further pending post of
	 * itself, so a step that was posted twice shows only once.
	 */
	public class StoppingTask implements Runnable {

		@Override
		public void run() {
			progressText.setText(R.string.status_stopping);
			handler.removeCallbacks(stoppingTask);
		}
		
	}
	
	public class GettingStatusTask implements Runnable {

		@Override
		public void run() {
			progressText.setText(R.string.status_getting);
			handler.removeCallbacks(gettingTask);

		}

	};

	public class FindingStatusTask implements Runnable {

		@Override
		public void run() {
			progressText.setText(R.string.status_finding);
			handler.removeCallbacks(findingTask);

		}

	};

	/**
	 * Builds the text from two string resources around the live operator name. The signal listener
	 * rebuilds the same string to detect that this step was reached, so the two must stay
	 * identical.
	 */
	public class OperatorStatusTask implements Runnable {

		@Override
		public void run() {
			progressText.setText(getResources().getString(R.string.status_setting_part1) + " " +
			getOperatorName() + " " + getResources().getString(R.string.status_setting_part2));
			handler.removeCallbacks(operatorTask);

		}

	};

	public class SsidStatusTask implements Runnable {

		@Override
		public void run() {

			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info1 = connManager.getActiveNetworkInfo();
			String ssid = "";

			// The SSID is read only while some active network is connected. Otherwise ssid stays
			// empty, and the text shows the two resource parts joined by two spaces.
			if (info1 != null && info1.isConnected()) {
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null) {
					ssid = wi.getSSID();
				}
			}
			progressText.setText(getResources().getString(R.string.status_setting_part1) + " " +
			ssid + " " + getResources().getString(R.string.status_setting_part2));
			handler.removeCallbacks(ssidTask);
		}

	};

	/**
	 * Re-enables the buttons and shows the success text. FailureTask compares the status against
	 * this exact string to tell whether the run already succeeded.
	 */
	public class SuccessStatusTask implements Runnable {

		@Override
		public void run() {
			restoreUi();
			progressText.setText(getResources().getString(R.string.status_success_part1) + " " +
			getOperatorName() + " " + getResources().getString(R.string.status_success_part2));
			handler.removeCallbacks(successTask);
		}

	};

	public class FailureTask implements Runnable {

		@Override
		public void run() {
			restoreUi();
			// Failure is reported only if the success text is not showing, for example when no
			// usable signal update arrived within the 70 s after refreshNetwork posted this task.
			if (!progressText.getText().equals(getResources().getString(R.string.status_success_part1) + " " +
					getOperatorName() + " " + getResources().getString(R.string.status_success_part2)))
			{
				// Dropping the pending success post and unregistering the signal listener keeps a
				// late reading from overwriting the failure text.
				handler.removeCallbacks(successTask);
				telephonyManager.listen(signalListener,
						PhoneStateListener.LISTEN_NONE);

				// Devices on API 17 or later get the second failure message; older devices get the
				// first.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					progressText.setText(R.string.status_fail2);
				} else {
					progressText.setText(R.string.status_fail1);
				}

			}
	// Runs whether or not failure was shown, and clears the rest of the step chain.
	handler.removeCallbacks(failureTask);
	cancelPendingTasks();
	
	}
};

/**
 * Posted 1 s after restoreUi; its only work is to drop further pending posts of itself.
 */
public class HideAnimationTask implements Runnable {

	@Override
	public void run() {

		handler.removeCallbacks(hideAnimationTask);
	}

};

public class FinishActivityTask implements Runnable {

	@Override
	public void run() {

		// Removes itself before finishing, so it cannot run a second time for this activity.
		handler.removeCallbacks(finishTask);
		finish();
	}

};

/**
 * Like SuccessStatusTask, but it also cancels every pending step and stops signal updates, which
 * ends the run in its success state.
 */
public class SuccessFinishTask implements Runnable {

	@Override
	public void run() {

		RefreshActivity.this.restoreUi();
		RefreshActivity.this.progressText.setText(getResources().getString(R.string.status_success_part1) + " " +
				getOperatorName() + " " + getResources().getString(R.string.status_success_part2));
		RefreshActivity.this.handler.removeCallbacks(successFinishTask);

		RefreshActivity.this.cancelPendingTasks();
		telephonyManager.listen(signalListener,
				PhoneStateListener.LISTEN_NONE);
	}

};

public class TimeoutFlagTask implements Runnable {

	@Override
	public void run() {

		// This flag is the task's only effect.
		timedOut = true;
	}

};

/**
 * The three WiFi status texts are string literals rather than resources. reconnectWifi posts them
 * at 200 ms, 4 s and 7 s.
 */
public class StopConnectionTask implements Runnable {

	@Override
	public void run() {
		progressText.setText("Stopping current connection...");
		handler.removeCallbacks(stopConnectionTask);
	}
	
};

public class FindingWifiNetworkTask implements Runnable {

	@Override
	public void run() {
		progressText.setText("Finding best WiFi Network...");
		handler.removeCallbacks(findingNetworkTask);
			}
	
};


public class GettingWifiInfoTask implements Runnable {

	@Override
	public void run() {
		progressText.setText("Getting list of WiFi info...");
		handler.removeCallbacks(gettingInfoTask);
			}
	
};

public class RadioRetryTask implements Runnable {

	@Override
	public void run() {
		// Posted 9 s into refreshNetwork. applyRadioState(0) becomes setRadioEnabled(context,
		// false).
		applyRadioState(0);
		handler.removeCallbacks(retryTask);
	}

};

/**
 * Attached to every rotation animation. All three callbacks are empty, so the animation runs with
 * no side effects.
 */
public class AnimationCallbacks implements Animation.AnimationListener {
	
	@Override
	public void onAnimationEnd(Animation animation) {
	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}

/**
 * Serves the mobile data button. Unlike the WiFi button, it starts a refresh without checking any
 * precondition.
 */
public class RefreshClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View view) {
		
		refreshNetwork();
	}

}


@Override
@SuppressLint("WrongConstant")
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_refresh_functions);

	a.a.n.d.p.a(this, "context cannot be null");
	// The builder is configured one step at a time. Each RemoteException is logged and skips only
	// that option, so the loader is still built without it.
	t12 builder = m12.j.b.a(this, "ca-app-pub-0000000000000000/0000000000", new g9());
	try {
		builder.a(new m3(new app.shared.util.NativeAdLoadedListener(this)));

	} catch (RemoteException e) {
		a.a.n.d.p.d("Failed to add google native ad listener", e);
	}
	c.b.b.a.a.l.a_2 videoOptionsBuilder = new c.b.b.a.a.l.a_2();

	c.b.b.a.a.n.c_2 adOptions = new c.b.b.a.a.n.c_2.a_2().a(
			new c.b.b.a.a.l(videoOptionsBuilder, null)).a();

	try {
		builder.a(new w0(adOptions));
	} catch (RemoteException e) {
		a.a.n.d.p.d("Failed to specify native ad options", e);
	}

		AdEventListener adListener = new AdEventListener(this);
		try {
			builder.a(new r02(adListener));
		} catch (RemoteException e) {
			a.a.n.d.p.d("Failed to set AdListener.", e);
		}


		c.b.b.a.a.c_2 adLoader = null;
		try {
			adLoader = new c.b.b.a.a.c_2(this, builder.m0());
		} catch (RemoteException e) {
			a.a.n.d.p.c("Failed to build AdLoader.", e);
		}
	adLoader.a(new c.b.b.a.a.d_2.a_2().a());

	// Assigned before any listener is attached, because the click handler and the refresh methods
	// use context.
	context = this;
	notificationEnabled = a.a.n.d.p.a("NOTIFICATION", this);
	
	wifiRefreshLayout = findViewById(R.id.refresh_rel_wifirefresh);
	mobileDataLayout = findViewById(R.id.refresh_rel_mobiledatarefresh);
	refreshImage = findViewById(R.id.refresh_img_refresh);
	// Created on the main thread, so every posted task runs on the UI thread and may touch views
	// directly.
	handler = new Handler();
	connectivityService = null;
	prefName = "MyPref";
	usageCount = 0;

	new TimeoutFlagTask();
	stoppingTask = new StoppingTask();
	gettingTask = new GettingStatusTask();
	findingTask = new FindingStatusTask();
	operatorTask = new OperatorStatusTask();
	failureTask = new FailureTask();
	successTask = new SuccessStatusTask();
	retryTask = new RadioRetryTask();
	hideAnimationTask = new HideAnimationTask();
	finishTask = new FinishActivityTask();
	successFinishTask = new SuccessFinishTask();
	findingNetworkTask = new FindingWifiNetworkTask();
	stopConnectionTask = new StopConnectionTask();
	gettingInfoTask = new GettingWifiInfoTask();
	ssidTask = new SsidStatusTask();
	// numused defaults to 1 when it was never stored.
	prefs = this.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	usageCount = prefs.getInt("numused", 1);
	prefs.getBoolean("hasrated", false);
	prefs.getBoolean("closeauto", false);
	prefs.getBoolean("wantnotif", false);
	// progressText must be set before any task is posted, since every status task writes to it.
	progressText = findViewById(R.id.progtext);
	// Created here, but registered only when refreshNetwork starts a run.
	signalListener = new SignalStrengthListener();
    telephonyManager = (TelephonyManager) 
    getSystemService(Context.TELEPHONY_SERVICE);
	animationListener = new AnimationCallbacks();

    // A WiFi reconnect is refused with a centred toast while WiFi is off; otherwise reconnectWifi
    // runs.
    wifiRefreshLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			boolean isWiFiEnabled = wifiManager.isWifiEnabled();
			if (!isWiFiEnabled) {
				Toast wrongtoast = Toast.makeText(getApplicationContext(),
						"Please enable WiFi first...",
						Toast.LENGTH_SHORT);
				wrongtoast.setGravity(Gravity.CENTER, 0, 0);
				wrongtoast.show();
			} else {
				reconnectWifi();
			}
		}
	});
    
    mobileDataLayout.setOnClickListener(new RefreshClickListener());
}

@Override
public void onDestroy() {
    // The loaded ad is destroyed first. A RemoteException is only logged, so teardown continues.
    if (nativeAd != null) {
        d3 ad = (d3) nativeAd;
        try {
            ad.a_5.destroy();
        } catch (RemoteException e) {
            a.a.n.d.p.c("", e);
        }
    }
    // Cancelling the steps that cancelPendingTasks covers, and unregistering the signal listener,
    // keeps those tasks and callbacks from touching views of a destroyed activity.
    cancelPendingTasks();
    telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
    super.onDestroy();
}

@SuppressLint("WrongConstant")
public void refreshNetwork() {
	boolean wifiEnabled = false;
	
	// usageCount rises twice per call, once here and once after the WiFi switch.
	usageCount++;
	showRefreshing();
	
	// applyRadioState(1) passes enabled=true to setRadioEnabled.
	applyRadioState(1);
	ConnectivityManager connectivityManager = (ConnectivityManager) this.context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	// WiFi is turned off only when it is connected or connecting, and wifiEnabled records that it
	// must be turned back on.
	if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED
			|| connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING) {
		wifiEnabled = true;
		WifiManager wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(false);
	}
	
	
	// The radio retry fires 9 s later, whatever state the run is in by then.
	handler.postDelayed(retryTask, 9000);
	
	// WiFi is re-enabled right after the disable call, with no delay between the two calls.
	if (wifiEnabled) {
		WifiManager wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
	}
	
	usageCount++;
	// This second call restarts the rotation animation from its beginning.
	showRefreshing();

	// switch mobile data off and on again while a mobile connection is up
	try {
	      // getNetworkInfo returns null on a device without that network type. The surrounding
	      // catch then absorbs the NullPointerException, and the run goes on to the signal
	      // listener.
	      ConnectivityManager dataManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	      
	      // Data is cycled only while a mobile connection is connected or connecting.
	      if (dataManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
	    		  || dataManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING) {

	    		  setMobileDataEnabled(this, false);
	  	      
	  	      // Data is switched on again 2 s later, without blocking the main thread.
	  	      handler.postDelayed(new Runnable() {
	  	      @Override
	  	      public void run() {
	  	      try {
	  	      setMobileDataEnabled(RefreshActivity.this, true);
	  	      } catch (Exception e) {
	  	          e.printStackTrace();
	  	      }
	  	      }
	  	      }, 2000);
	      }

	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	// Signal updates are registered only after the switches. SignalStrengthListener unregisters
	// them after its first usable reading.
	telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	// Step timeline for a run: stopping at 200 ms, getting at 4 s, finding at 7 s and operator at
	// 17 s. Each post is preceded by a removal, so a second call does not queue duplicates.
	for (int i = 0; i < 4; i++) {
		if (i == 0) {
			handler.removeCallbacks(stoppingTask);
			handler.postDelayed(stoppingTask, 200);
		} else if (i == 1) {
			handler.removeCallbacks(gettingTask);
			handler.postDelayed(gettingTask, 4000);
		} else if (i == 2) {
			handler.removeCallbacks(findingTask);
			handler.postDelayed(findingTask, 7000);
		} else if (i == 3) {
			handler.removeCallbacks(operatorTask);
			handler.postDelayed(operatorTask, 17000);
		}
	}
	
	// Unless a usable signal reading cancels it first, the failure task runs 70 s after the start.
	handler.postDelayed(failureTask, 70000);

	notificationEnabled = a.a.n.d.p.a("NOTIFICATION", this);
	if (notificationEnabled) {
		NotificationHelper.showNotification(context);
	}
}

/**
 * Disables both buttons so their clicks are ignored until restoreUi re-enables them, then starts
 * the rotation. Each part has its own try, so a failure in one still lets the other run.
 */
public void showRefreshing() {
	try {
		wifiRefreshLayout.setEnabled(false);
		mobileDataLayout.setEnabled(false);
		
	} catch (Exception e) {

		e.printStackTrace();
	}

	try {

		Animation animFrame2 = AnimationUtils.loadAnimation(this, R.anim.rotation);
		animFrame2.setAnimationListener(animationListener);
		refreshImage.startAnimation(animFrame2);

	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Maps state 1 to true and every other value to false; for example, 0 from RadioRetryTask gives
 * false. Exceptions are printed and swallowed.
 */
public void applyRadioState(int state) {
	try {
		boolean enabled = state == 1;
	
		setRadioEnabled(this.context, enabled);
	
	} catch (Exception e) {
	  e.printStackTrace();
	}

}

/**
 * Removes seven tasks: the four mobile steps plus the failure, success and success-finish tasks.
 * The WiFi step tasks, retryTask, hideAnimationTask and finishTask stay queued. Each removal has
 * its own try, so one failure does not stop the others.
 */
public void cancelPendingTasks() {
	try {
		handler.removeCallbacks(stoppingTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		handler.removeCallbacks(gettingTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		handler.removeCallbacks(findingTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		handler.removeCallbacks(operatorTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		handler.removeCallbacks(failureTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		handler.removeCallbacks(successTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		handler.removeCallbacks(successFinishTask);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

/**
 * Re-enables both buttons, clears the running animation and starts a fresh rotation, then posts
 * hideAnimationTask 1 s later.
 */
public void restoreUi()
{
	try {
		wifiRefreshLayout.setEnabled(true);
		mobileDataLayout.setEnabled(true);
		
	} catch (Exception e) {

		e.printStackTrace();
	}

	refreshImage.clearAnimation();

	try {
		Animation animFrame2 = AnimationUtils.loadAnimation(this, R.anim.rotation);
		animFrame2.setAnimationListener(animationListener);
		refreshImage
				.startAnimation(animFrame2);
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	handler.postDelayed(hideAnimationTask, 1000);
}

/**
 * Waits for the first usable signal reading after a refresh starts. It then cancels the pending
 * chain, reposts only the steps not yet shown on a shorter timeline, schedules success, and
 * unregisters itself.
 */
public class SignalStrengthListener extends PhoneStateListener {
	public int signalLevel;

	@Override
	@SuppressLint("NewApi")
	public void onSignalStrengthsChanged(SignalStrength signal) {
		super.onSignalStrengthsChanged(signal);
		// GSM readings below 5, or equal to 99 (unknown), are ignored and leave the chain
		// untouched.
		if (signal.isGsm()) {
			signalLevel = signal.getGsmSignalStrength();
			if (signalLevel < 5) {
				return;
			} else if (signalLevel == 99) {
				return;
			}
			try {
				// cancelPendingTasks also drops the 70 s failure task, so a usable reading is what
				// prevents a failure message.
				cancelPendingTasks();

				int startid = 0;

				// startid comes from the step already on screen: the operator text gives 4,
				// finding gives 3, getting gives 2 and anything else gives 0. The operator
				// comparison matches only if getOperatorName returns the same name as when the
				// text was set.
				if (progressText.getText().equals(
						getResources().getString(R.string.status_setting_part1) + " " +
								getOperatorName() + " " + getResources().getString(R.string.status_setting_part2))) {
					startid = 4;
				} else if (progressText.getText().equals(
						getResources().getString(R.string.status_finding))) {
					startid = 3;
				} else if (progressText.getText().equals(
						getResources().getString(R.string.status_getting))) {
					startid = 2;
				} else {
					startid = 0;
				}

				// With startid 0, the texts show at 100 ms, 2 s, 4 s and 5 s. With startid 2,
				// finding shows at 4 s and operator at 5 s. With startid 4, nothing is reposted.
				for (int i = startid; i < 4; i++) {
					if (i == 0) {
						handler.removeCallbacks(stoppingTask);
						handler.postDelayed(stoppingTask, 100);
					} else if (i == 1) {
						handler.removeCallbacks(gettingTask);
						handler.postDelayed(gettingTask, 2000);
					} else if (i == 2) {
						handler.removeCallbacks(findingTask);
						handler.postDelayed(findingTask, 4000);
					} else if (i == 3) {
						handler.removeCallbacks(operatorTask);
						handler.postDelayed(operatorTask, 5000);
					}
				}
				
				// Success follows 25 s later when the run restarts from the first step, and 7 s
				// later otherwise.
				if (startid == 0) {
					handler.removeCallbacks(successTask);
					handler.postDelayed(successTask, 25000);
				} else {
					handler.removeCallbacks(successTask);
					handler.postDelayed(successTask, 7000);
				}
				
				// Unregistering makes this the only reading that reschedules the run.
				telephonyManager.listen(signalListener,
						PhoneStateListener.LISTEN_NONE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		} else {
			int cdmaDbm = signal.getCdmaDbm();
			int cdmaEcio = signal.getCdmaEcio();
			// A CDMA reading is ignored only when both values are low; for example, -100 dBm with
			// an Ec/Io of -120 passes, and the rest mirrors the GSM branch.
			if (cdmaDbm < -95 && cdmaEcio < -130) {
				return;
			}
			try {
				cancelPendingTasks();

				int startid = 0;
				
				if (progressText.getText().equals(
						getResources().getString(R.string.status_setting_part1) + " " +
								getOperatorName() + " " + getResources().getString(R.string.status_setting_part2))) {
					startid = 4;
				} else if (progressText.getText().equals(
						getResources().getString(R.string.status_finding))) {
					startid = 3;
				} else if (progressText.getText().equals(
						getResources().getString(R.string.status_getting))) {
					startid = 2;
				} else {
					startid = 0;
				}
				
				
				for (int i = startid; i < 4; i++) {
					if (i == 0) {
						handler.removeCallbacks(stoppingTask);
						handler.postDelayed(stoppingTask, 100);
					} else if (i == 1) {
						handler.removeCallbacks(gettingTask);
						handler.postDelayed(gettingTask, 2000);
					} else {
						if (i == 2) {
							handler.removeCallbacks(findingTask);
							handler.postDelayed(findingTask, 4000);
						} else if (i == 3) {
							handler.removeCallbacks(operatorTask);
							handler.postDelayed(operatorTask, 5000);
						}
					}
				}
				if (startid == 0) {
					handler.removeCallbacks(successTask);
					handler.postDelayed(successTask, 25000);
				} else {
					handler.removeCallbacks(successTask);
					handler.postDelayed(successTask, 7000);

				}
				
				telephonyManager.listen(signalListener,
						PhoneStateListener.LISTEN_NONE);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return;
	}
}

/**
 * Reads the private mService field of ConnectivityManager, stores it in connectivityService, and
 * invokes its setMobileDataEnabled(boolean) through reflection. Each listed reflection exception
 * is printed and ignored. Other runtime exceptions, such as a NullPointerException when the field
 * is null, still propagate to the caller.
 */
public final void setMobileDataEnabled(Context context, boolean enabled) {
    try {

        final ConnectivityManager conman = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class connectivityManagerClass = Class.forName(conman.getClass()
            .getName());
        final Field connectivityManagerField = connectivityManagerClass
            .getDeclaredField("mService");
        connectivityManagerField.setAccessible(true);
        connectivityService = connectivityManagerField.get(conman);
        final Class connectivityManagerClass1 = Class
            .forName(connectivityService.getClass()
                .getName());
        final Method setMobileDataEnabledMethod = connectivityManagerClass1
            .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);

        setMobileDataEnabledMethod.invoke(connectivityService, enabled);
    } catch (final SecurityException e) {
      e.printStackTrace();
    } catch (final IllegalArgumentException e) {
      e.printStackTrace();
    } catch (final ClassNotFoundException e) {
      e.printStackTrace();
    } catch (final NoSuchFieldException e) {
      e.printStackTrace();
    } catch (final IllegalAccessException e) {
      e.printStackTrace();
    } catch (final NoSuchMethodException e) {
      e.printStackTrace();
    } catch (final InvocationTargetException e) {
      e.printStackTrace();
    }
}

/**
 * Below API 21, calls the hidden setRadio(int, boolean) on the connectivity service with a first
 * argument of 0 and the inverse of enabled, so enabled=true passes false. From API 21 on, it
 * instead calls setCellInfoListRate on the telephony interface, with 10 when enabled and 0
 * otherwise.
 */
public static void setRadioEnabled(Context context, boolean enabled)
{
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
  {
	  try {
		  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  Class<?> cmClass = Class.forName(cm.getClass().getName());
		  Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
		  iConnectivityManagerField.setAccessible(true);
		  Object iConnectivityManager = iConnectivityManagerField.get(cm);
		  Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
		   // Logs every declared method name of the service class under the tag methods before the
		   // lookup.
		   Method[] mms = iConnectivityManagerClass.getDeclaredMethods();
		   for(Method m:mms)
			   Log.d("methods", m.getName());
		  Method setRadioMethod = iConnectivityManagerClass.getDeclaredMethod("setRadio", int.class, boolean.class);
		  setRadioMethod.setAccessible(true);
		  setRadioMethod.invoke(iConnectivityManager, 0, !enabled);
		  return;
	  } catch (SecurityException e) {
		e.printStackTrace();
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	} catch (NoSuchFieldException e) {
		e.printStackTrace();
	} catch (IllegalAccessException e) {
		e.printStackTrace();
	} catch (NoSuchMethodException e) {
		e.printStackTrace();
	} catch (InvocationTargetException e) {
		e.printStackTrace();
	}
	  // Both the success path and every caught exception end here, so the API 21 path never runs
	  // on older devices.
	  return;
  }

  	 try {
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    Class tmClass = Class.forName(tm.getClass().getName());
	    Method getITelephonyMethod = tmClass.getDeclaredMethod("getITelephony");
	    getITelephonyMethod.setAccessible(true);
	    Object iTelephony = getITelephonyMethod.invoke(tm);
	    Class iTelephonyClass = Class.forName(iTelephony.getClass().getName());
	    Method setCellInfoListRateMethod = iTelephonyClass.getDeclaredMethod("setCellInfoListRate", new Class[] { Integer.TYPE });
	    setCellInfoListRateMethod.setAccessible(true);
	    if (enabled)
	    {
	      setCellInfoListRateMethod.invoke(iTelephony, new Object[] { Integer.valueOf(10) });
	    }
	    else
	    {
	      setCellInfoListRateMethod.invoke(iTelephony, new Object[] { Integer.valueOf(0) });
	    }
	  }
	catch (SecurityException e) {
		e.printStackTrace();
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	} catch (IllegalAccessException e) {
		e.printStackTrace();
	} catch (NoSuchMethodException e) {
		e.printStackTrace();
	} catch (InvocationTargetException e) {
		e.printStackTrace();
	}

}

public void reconnectWifi() {
	WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	// This null check guards a missing WiFi service; when it is null, only the status texts and
	// the delayed restoreUi run.
	if (wifiMgr != null) {
		wifiMgr.setWifiEnabled(false);
	}
	
	showRefreshing();
	
	// Timeline: stopping at 200 ms, getting info at 4 s, finding network at 7 s and SSID at 17 s.
	// WiFi is back on and the buttons are re-enabled at 5 s, so the last two texts appear after
	// the buttons are usable again.
	for (int i = 0; i < 4; i++) {
		if (i == 0) {
			handler.removeCallbacks(stopConnectionTask);
			handler.postDelayed(stopConnectionTask, 200);
		} else if (i == 1) {
			handler.removeCallbacks(gettingInfoTask);
			handler.postDelayed(gettingInfoTask, 4000);
		} else if (i == 2) {
			handler.removeCallbacks(findingNetworkTask);
			handler.postDelayed(findingNetworkTask, 7000);
		} else if (i == 3) {
			handler.removeCallbacks(ssidTask);
			handler.postDelayed(ssidTask, 17000);
		}
	}
	
	// WiFi is switched on again 5 s later, without blocking the main thread; restoreUi runs
	// right after it.
	handler.postDelayed(new Runnable() {
	@Override
	public void run() {
	if (wifiMgr != null) {
		wifiMgr.setWifiEnabled(true);
	}
	restoreUi();
	// Read again here, when the reconnect completes, rather than reusing an earlier value.
	notificationEnabled = a.a.n.d.p.a("NOTIFICATION", RefreshActivity.this);
	if (notificationEnabled) {
		NotificationHelper.showNotification(context);
	}
	}
	}, 5000);
	
}

/**
 * Looked up fresh on each call. The operator and success texts, and the comparisons against them,
 * depend on the name staying the same during a run.
 */
@SuppressLint("WrongConstant")
public String getOperatorName() {
	TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	return manager.getNetworkOperatorName();
	
}

@Override
public void onResume() {
	super.onResume();
}

@Override
public void onBackPressed() {
	super.onBackPressed();
	finish();
}

}
