/*
 * Loads one bundled photo through Glide's bitmap path into a target that only records the decoded
 * bitmap. It then waits for the asynchronous decode to finish and checks that the app's Glide
 * setup decodes the photo as ARGB_8888.
 */
package com.mivorio.dev871263.app994252;

import static com.mivorio.dev871263.app994252.TestSupport.PHOTOS;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric decode the JPEG for real, so the bitmap carries a real
 * pixel config.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideConfigurationTest {

    @Test
    public void glideDecodesPhotosAsArgb8888() throws Exception {
        // A one-slot array, because the anonymous target can only write through an effectively
        // final reference.
        final Bitmap[] loaded = new Bitmap[1];
        Glide.with(RuntimeEnvironment.getApplication()).load("file:///android_asset/" + PHOTOS + "photo_01.jpg").asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = bitmap;
                    }
                });
        // The decode finishes off the main thread and is delivered on the main looper, so the test
        // polls instead of reading loaded at once.
        TestSupport.idleUntil(() -> loaded[0] != null);
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }
}
