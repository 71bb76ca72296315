package com.mitenor.quickdrawlite;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.mitenor.quickdrawlite.ui.MainActivity;
import com.mitenor.quickdrawlite.ui.PhotoCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    @Test
    public void startsOnBlankWhitePageWithMenuHiddenUntilMainButton() {
        MainActivity activity = Screens.launch();
        PhotoCanvas canvas = activity.binding.photoCanvas;
        Bitmap page = canvas.getBitmap();
        assertEquals(canvas.getWidth(), page.getWidth());
        assertEquals(canvas.getHeight(), page.getHeight());
        assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        assertEquals(View.GONE, activity.binding.menuLayout.getVisibility());

        activity.binding.mainFab.performClick();
        assertEquals(View.VISIBLE, activity.binding.menuLayout.getVisibility());
    }
}
