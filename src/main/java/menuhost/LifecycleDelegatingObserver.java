/*
 * One lifecycle observer does one of two jobs, picked by kind, which each constructor fixes along
 * with the types of first and second. Kind 0 removes a menu provider from its menu host helper
 * when the lifecycle is destroyed. Kind 1 keeps a back stack entry in a shared list only while the
 * lifecycle is between start and stop. onStateChanged casts first and second back to the types of
 * the job that kind selects.
 */
package menuhost;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

import java.util.List;

public final class LifecycleDelegatingObserver implements LifecycleEventObserver {
    public final Object first;
    public final Object second;
    public final int kind;

    public LifecycleDelegatingObserver(MenuHostHelper first, MenuProvider second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }
    public LifecycleDelegatingObserver(List first,
                                       NavBackStackEntry second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                // The menu provider goes when the lifecycle is destroyed.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ((MenuHostHelper) first).removeMenuProvider((MenuProvider) second);
                }
                return;
            // The contains check stops the entry from being added twice if ON_START arrives again
            // before ON_STOP.
            default:
                // The entry is in the list from start to stop.
                if (event == Lifecycle.Event.ON_START && !((List) first).contains(second)) {
                    ((List) first).add(second);
                } else if (event == Lifecycle.Event.ON_STOP) {
                    ((List) first).remove(second);
                }
                return;
        }
    }

}
