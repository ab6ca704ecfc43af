package app.callbacks;

import android.content.ClipData;
import android.os.Bundle;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Predicate;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Locale;

/**
 * One class serves several callback interfaces. Each constructor fixes kind and the type of
 * wrapped. Only the method matching that kind may be called, since the others cast wrapped and
 * throw ClassCastException.
 */
public final class CallbackAdapter implements SharedElementCallback.OnSharedElementsReadyListener,
        Predicate, InputConnectionCompat.OnCommitContentListener, Function {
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
        // must be a SupportSQLiteDatabase. Kind 4 runs its SQL on it, kind 5 sets its locale.
        switch (kind) {
            case 4:
                ((SupportSQLiteDatabase) input).execSQL((String) wrapped);
                return null;
            default:
                ((SupportSQLiteDatabase) input).setLocale((Locale) wrapped);
                return null;
        }
    }

    public CallbackAdapter(View view) {
        kind = 3;
        this.wrapped = view;
    }

    public CallbackAdapter(java.util.function.Predicate predicate) {
        kind = 2;
        this.wrapped = predicate;
    }

    public CallbackAdapter(android.app.SharedElementCallback.OnSharedElementsReadyListener listener) {
        kind = 0;
        this.wrapped = listener;
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // Kind 3: the content goes to the view as a payload from the input method, after the read
        // permission is requested where the flags grant one; true when the view took all of it.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfo.getLinkUri()).setExtras(opts).build();
        return ViewCompat.performReceiveContent((View) wrapped, payload) == null;
    }

    @Override
    public void onSharedElementsReady() {
        ((android.app.SharedElementCallback.OnSharedElementsReadyListener) wrapped).onSharedElementsReady();
    }

    @Override
    public boolean test(Object object) {
        // Kind 2 only; the argument must be a ClipData.Item.
        return ((java.util.function.Predicate) wrapped).test((ClipData.Item) object);
    }
}
