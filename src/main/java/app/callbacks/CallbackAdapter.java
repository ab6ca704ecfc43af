package app.callbacks;

import android.content.ClipData;
import android.os.Bundle;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Predicate;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Locale;

/**
 * One class serves several callback interfaces. Each constructor fixes kind and the type of
 * wrapped. Only the method matching that kind may be called, since the others cast wrapped and
 * throw ClassCastException.
 */
public final class CallbackAdapter implements SharedElementCallback.OnSharedElementsReadyListener,
        CancellationSignal.OnCancelListener, Predicate, InputConnectionCompat.OnCommitContentListener, Function {
    // Selects which wrapped object this instance delegates to.
    public final int kind;

    public final Object wrapped;

    public CallbackAdapter(String sql) {
        kind = 4;
        this.wrapped = sql;
    }

    public CallbackAdapter(Locale locale) {
        kind = 5;
        this.wrapped = locale;
    }

    @Override
    public Object apply(Object input) {
        // Only kinds 4 and 5 fit here. Every kind other than 4 takes the Locale branch, and input
        // must be a SupportSQLiteDatabase.
        switch (kind) {
            case 4:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g((String) wrapped,
                        (SupportSQLiteDatabase) input);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c((Locale) wrapped,
                        (SupportSQLiteDatabase) input);
        }
    }

    public CallbackAdapter(View view) {
        kind = 3;
        this.wrapped = view;
    }

    public CallbackAdapter(LocationManagerCompat.CancellableLocationListener listener) {
        kind = 1;
        this.wrapped = listener;
    }

    public CallbackAdapter(java.util.function.Predicate predicate) {
        kind = 2;
        this.wrapped = predicate;
    }

    public CallbackAdapter(android.app.SharedElementCallback.OnSharedElementsReadyListener listener) {
        kind = 0;
        this.wrapped = listener;
    }

    /**
     * Kind 1 only.
     */
    @Override
    public void onCancel() {
        ((LocationManagerCompat.CancellableLocationListener) wrapped).cancel();
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        return InputConnectionCompat.a((View) wrapped, inputContentInfo, flags, opts);
    }

    @Override
    public void onSharedElementsReady() {
        ActivityCompat.SharedElementCallback21Impl.a((android.app.SharedElementCallback.OnSharedElementsReadyListener) wrapped);
    }

    @Override
    public boolean test(Object object) {
        // Kind 2 only; the argument must be a ClipData.Item.
        return ((java.util.function.Predicate) wrapped).test((ClipData.Item) object);
    }
}
