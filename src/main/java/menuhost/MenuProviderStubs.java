/*
 * Static no-op forms of MenuProvider's onCreateMenu and onPrepareMenu; both ignore the provider
 * and menu they are given.
 */
package menuhost;

import android.view.Menu;

import androidx.core.view.MenuProvider;

public final class MenuProviderStubs {
    /** @noinspection unused, EmptyMethod */
    public static void onCreateMenu(
            MenuProvider menuProvider, Menu menu) {
    }

    /** @noinspection unused, EmptyMethod */
    public static void onPrepareMenu(
            MenuProvider menuProvider, Menu menu) {
    }
}
