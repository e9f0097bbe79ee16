/*
 * Routes lifecycle events from the process owner to App through the androidx GeneratedAdapter
 * interface. Only ON_START does anything, and it calls App.onMoveToForeground. ON_ANY and all
 * other events are ignored.
 */
package com.example.newbiechen.ireader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

@SuppressWarnings({"deprecation", "unchecked"})
public class App_LifecycleAdapter implements GeneratedAdapter {
    final App app;

    App_LifecycleAdapter(App app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if(onAny) {
            // No ON_ANY handlers.
        }
        else  if (event == Lifecycle.Event.ON_START) {
            // With no logger the call always goes through; with a logger, the logger's approval
            // decides whether it runs.
            if(!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
        }
    }
}
