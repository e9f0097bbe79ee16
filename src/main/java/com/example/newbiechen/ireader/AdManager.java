package com.example.newbiechen.ireader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads and shows app open ads. */
public class AdManager {
  /**
   * Null means no ad is loaded, or the last one was already shown or failed to show; a loaded ad
   * is used once only.
   */
  private AppOpenAd appOpenAd = null;

  public boolean isShowingAd = false;
  /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
  private long loadTime = 0;
  /** Utility method to check if ad was loaded more than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // Example: an ad loaded 3 hours ago gives 10,800,000 ms, under the 4-hour limit of 14,400,000
    // ms, so it is still usable. With loadTime still 0 the difference is the whole epoch time, so
    // the check is false.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Utility method that checks if ad exists and can be shown. */
  private boolean isAdAvailable() {
    // Ads older than 4 hours count as unavailable even when the reference is set, so a fresh load
    // gets triggered.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  /**
   * Asynchronous: the ad arrives later in onAdLoaded. A failed load leaves appOpenAd null, and the
   * next show request retries.
   */
  private void loadAd(Context context) {
    // Do not load ad if there is an unused ad.
    if (isAdAvailable()) {
      return;
    }

    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(
        context,
        "YOUR_APP_OPEN_AD_UNIT_ID",
        request,
        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            // Called when an app open ad has loaded.
            appOpenAd = ad;
            loadTime = (new Date()).getTime();
            Log.d("AppOpenAdManager", "onAdLoaded.");
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Called when an app open ad has failed to load.
            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
          }
        });
  }
  /**
   * Shows the ad if one isn't already showing.
   *
   * @param activity the activity that shows the app open ad
   */
  void showAdIfAvailable(
      final Activity activity) {
    // Variant for callers that don't need to know when the ad flow ends.
    showAdIfAvailable(
        activity,
        new OnShowAdCompleteListener() {
          @Override
          public void onShowAdComplete() {
          }
        });
  }


  /**
   * Shows the ad if one isn't already showing.
   *
   * @param activity the activity that shows the app open ad
   * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
   */
  public void showAdIfAvailable(
      final Activity activity,
      OnShowAdCompleteListener onShowAdCompleteListener) {
    // If the app open ad is already showing, do not show the ad again.
    if (isShowingAd) {
      Log.d("AppOpenAdManager", "The app open ad is already showing.");
      return;
    }

    // If the app open ad is not available yet, invoke the callback then load the ad.
    if (!isAdAvailable()) {
      Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
      // The listener is told right away so the caller does not wait on an ad that does not exist;
      // the load only serves a later request.
      onShowAdCompleteListener.onShowAdComplete();
      // The activity is used as the load context, so an activity can't be null here.
      loadAd(activity);
      return;
    }

    Log.d("AppOpenAdManager", "Will show ad.");
    appOpenAd.setFullScreenContentCallback(
        new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            // Set the reference to null so isAdAvailable() returns false.
            appOpenAd = null;
            // Cleared before notifying the listener, so a show request made from the listener is
            // not rejected as already showing.
            isShowingAd = false;

            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
            onShowAdCompleteListener.onShowAdComplete();
            // Preloads the next ad right after the old one is used up.
            loadAd(activity);
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            // Set the reference to null so isAdAvailable() returns false.
            appOpenAd = null;
            isShowingAd = false;

            Log.d(
                "AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
          }

          @Override
          public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
          }
        });
    // Set before show() so onActivityStarted, which runs for the ad's own activity, skips updating
    // currentActivity.
    isShowingAd = true;
    appOpenAd.show(activity);
  }

  /**
   * Interface definition for a callback to be invoked when an app open ad is complete.
   */
  public interface OnShowAdCompleteListener {
    void onShowAdComplete();
  }
}
