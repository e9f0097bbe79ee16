/*
 * Sets up the whole app when the process starts, then shows an app open ad whenever the app
 * returns to the foreground. onCreate initializes LitePal, AppUtils, the built-in book list, the
 * ads SDK, the preference store and CheatManager, and creates the AdManager. The activity
 * callbacks keep currentActivity pointing at the most recently started activity. The process
 * lifecycle observer calls onMoveToForeground on ON_START, which asks the AdManager to show an ad
 * on that activity.
 */
package com.example.newbiechen.ireader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.example.newbiechen.ireader.cheat.CheatManager;
import com.example.newbiechen.ireader.cheat.PreferenceStore;
import com.example.newbiechen.ireader.utils.AppUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.litepal.LitePalApplication;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  /**
   * Assigned in onCreate, so getAppContext returns null until the Application has been created.
   */
  private static Context appContext;

  private AdManager adManager;
  private Activity currentActivity;

  public static Context getAppContext() {
    return App.appContext;
  }

  /**
   * Delegates to the ad manager. The listener is called at once when no ad younger than four hours
   * is loaded, and that case also starts a load. Otherwise it is called when the ad is dismissed
   * or fails to show.
   */
  public void showAdIfAvailable(final Activity activity,
                                AdManager.OnShowAdCompleteListener listener) {
    adManager.showAdIfAvailable(activity, listener);
  }
  @Override
  public void onCreate() {
    super.onCreate();
    App.appContext = this;
    LitePalApplication.initialize(this);

    AppUtils.init(this);

    // BookCoverManager.init may write BookList rows through LitePal on first launch, so it has to
    // run after LitePalApplication.initialize above.
    BookCoverManager.getInstance().init();
// 初始化广告
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      // The initialization status is ignored. No ad is loaded here; the first load happens when
      // showAdIfAvailable finds no usable ad.
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {}
    });

    // Both registrations are needed: the activity callbacks supply currentActivity, and the
    // process observer supplies the foreground trigger that uses it.
    registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    //创建广告管理类
    adManager = new AdManager();

    PreferenceStore.init(this, this.getPackageName() + "_preference", Context.MODE_PRIVATE);

    CheatManager.init();
  }

  @Override public void onActivityCreated(Activity activity, Bundle bundle) {

  }

  /**
   * Skipped while an ad is on screen, so an activity started during the ad does not become the
   * target for the next ad.
   */
  @Override public void onActivityStarted(Activity activity) {
    // Updating the currentActivity only when an ad is not showing.
    if (!adManager.isShowingAd) {
      currentActivity = activity;
    }
  }

  @Override public void onActivityResumed(Activity activity) {

  }

  @Override public void onActivityPaused(Activity activity) {

  }

  @Override public void onActivityStopped(Activity activity) {

  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

  }

  /**
   * currentActivity is not cleared here, so it keeps referring to the last started activity.
   */
  @Override public void onActivityDestroyed(Activity activity) {

  }
  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onMoveToForeground() {
    // Show the ad (if available) when the app moves to foreground.
    adManager.showAdIfAvailable(currentActivity);
  }
}
