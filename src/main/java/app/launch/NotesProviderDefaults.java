/*
 * Default hooks for notes providers: init just forwards to onInit, and onInit does nothing, so
 * calling either has no effect.
 */
package app.launch;

import android.content.Context;

import com.dordevo.router.provider.INotesProvider;

import org.jetbrains.annotations.Nullable;

public final class NotesProviderDefaults {
    public static void onInit(INotesProvider provider, @Nullable Context context) {
    }

    public static void init(INotesProvider provider, Context context) {
        onInit(provider, context);
    }
}
