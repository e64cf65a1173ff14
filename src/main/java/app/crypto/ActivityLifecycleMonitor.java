/*
 * Forwards activity lifecycle events from the Application to LifecycleListener subclasses, which
 * override only the callbacks they need because every default is empty. The constructor creates a
 * CallbackRegistry only on API 14 and later. Below that, addListener returns false and release
 * does nothing. Each added listener is wrapped in its own ActivityLifecycleCallbacks adapter,
 * which is registered with the Application and kept in a set so release can unregister the
 * adapters together.
 */
package app.crypto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleMonitor {
    private final Application application;
    private CallbackRegistry registry;

    public ActivityLifecycleMonitor(Context context) {
        // Keeps the application context, so the monitor does not hold on to whichever Activity or
        // Service was passed in. The cast needs getApplicationContext to return an Application.
        this.application = (Application) context.getApplicationContext();
        // registry stays null below API 14, which is why addListener and release both check it
        // before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registry = new CallbackRegistry(application);
        }
    }

    /**
     * Each call wraps the listener in a new adapter, so adding the same listener twice makes it
     * receive every event twice.
     */
    public boolean addListener(LifecycleListener listener) {
        if (registry != null) {
            return registry.registerListener(listener);
        }
        return false;
    }

    public void release() {
        if (registry != null) {
            registry.unregisterAll();
        }
    }

    public static abstract class LifecycleListener {
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    static class CallbackRegistry {
        /**
         * The adapters are anonymous classes with identity equality, so the set never merges two
         * of them.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();
        private final Application application;

        CallbackRegistry(Application application) {
            this.application = application;
        }

        /**
         * The API 14 calls here are reached only through a registry, and the constructor creates
         * one only on API 14 or later.
         */
        @TargetApi(14)
        private void unregisterAll() {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        @TargetApi(14)
        private boolean registerListener(final LifecycleListener listener) {
            // The Application comes from the constructor cast. When it is null, nothing is
            // registered and false is returned.
            if (application != null) {
                Application.ActivityLifecycleCallbacks
                        lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        listener.onActivityCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        listener.onActivityStarted(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        listener.onActivityResumed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        listener.onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        listener.onActivityStopped(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        listener.onActivitySaveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        listener.onActivityDestroyed(activity);
                    }
                };

                // The adapter is stored after registering so unregisterAll can hand the same
                // instance back to the Application.
                application.registerActivityLifecycleCallbacks(lifecycleCallback);
                callbacks.add(lifecycleCallback);
                return true;
            } else {
                return false;
            }
        }
    }
}
