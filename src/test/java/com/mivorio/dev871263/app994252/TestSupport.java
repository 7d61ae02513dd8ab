package com.mivorio.dev871263.app994252;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What several tests need: waiting on work off the main thread, long presses, the chooser's target, asset bytes, a photo list with a gap. */
final class TestSupport {
    static final String PHOTOS = "Gallery207820/gallery_994252_871263_207820/";

    private TestSupport() {
    }

    /** Runs the main looper until done holds, as decodes finish on their own threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The intent inside the chooser that activity started last. */
    static Intent nextChosen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The context menu that a long press on view makes. */
    static ContextMenu longPress(View view) {
        assertTrue(view.isLongClickable());
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static byte[] assetBytes(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    /** Makes activity read its photo list with an empty entry at position, as resources give one. */
    static void emptyPhotoEntry(Activity activity, int position) {
        Resources real = activity.getResources();
        ReflectionHelpers.setField(activity, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = super.getStringArray(id);
                if (id == R.array.Gallery207820_photo_files) entries[position] = new String();
                return entries;
            }
        });
    }
}
