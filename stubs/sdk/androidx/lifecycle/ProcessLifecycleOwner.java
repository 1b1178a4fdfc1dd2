// Stand-in for androidx lifecycle-process' ProcessLifecycleOwner: the whole app's lifecycle, driven by its activities.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private boolean attached;
    private int startedCount;
    private int resumedCount;

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Called by ProcessLifecycleInitializer as the app starts: from then on the app's activities move the lifecycle. */
    static void init(Application application) {
        INSTANCE.attach(application);
    }

    private void attach(Application application) {
        if (attached) {
            return;
        }
        attached = true;
        lifecycle.moveTo(Lifecycle.State.CREATED);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++startedCount == 1) {
                    lifecycle.moveTo(Lifecycle.State.STARTED);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (++resumedCount == 1) {
                    lifecycle.moveTo(Lifecycle.State.RESUMED);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Falls back to STARTED as soon as the last activity pauses; androidx waits a
                // short delay first, so a configuration change's pause and resume send no events.
                if (--resumedCount == 0) {
                    lifecycle.moveTo(Lifecycle.State.STARTED);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Likewise stops at once, where androidx stops only after that delayed pause.
                if (--startedCount == 0) {
                    lifecycle.moveTo(Lifecycle.State.CREATED);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Passes each state change to the observers as its lifecycle event. */
    private final class ProcessLifecycle extends Lifecycle {
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (observers.containsKey(observer)) {
                return;
            }
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            // A new observer first gets the events up to the current state.
            State at = State.INITIALIZED;
            while (at.compareTo(state) < 0) {
                Event event = Event.upFrom(at);
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, event);
                at = event.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State target) {
            while (state != target) {
                Event event = state.compareTo(target) < 0 ? Event.upFrom(state) : Event.downFrom(state);
                state = event.getTargetState();
                for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
                    observer.onStateChanged(ProcessLifecycleOwner.this, event);
                }
            }
        }
    }
}
