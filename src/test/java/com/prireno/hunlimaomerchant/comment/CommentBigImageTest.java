/*
 * Opens the big-image screen for a comment built from JSON with three pictures, starting at the
 * last, and checks the pager, its dot indicator, the expanding comment text and the photo
 * gestures. markedDot finds which dot is drawn white by recording the circles the indicator draws;
 * shownPhoto picks the page under the pager's scroll; fetchedImage reads the controller's fetched
 * image by reflection to tell when the picture has loaded; tap sends a down and an up 40 ms apart.
 */
package com.prireno.hunlimaomerchant.comment;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnelix.lib.view.PhotoDraweeView;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.google.gson.Gson;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.PhotoCommentDetailActivity;
import com.prireno.hunlimaomerchant.model.PhotoComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The big-image view of a comment: its pictures, paging and dots, folding its text, double tap zooms, a single tap closes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into a pooled bitmap (inBitmap), which only the native mode honours
public class CommentBigImageTest extends AppTestBase {

    @Test
    public void pagesFoldsZoomsOnDoubleTapAndClosesOnSingleTap() {
        PhotoComment comment = new Gson().fromJson("{\"showName\":\"李娜\",\"totalGrade\":5.0,\"content\":\"很好\","
                + "\"images\":[{\"url\":\"http://img.stand-in.test/a.png\"},{\"url\":\"http://img.stand-in.test/b.png\"},"
                + "{\"url\":\"http://img.stand-in.test/c.png\"}]}", PhotoComment.class);
        // Index 2 opens the third and last picture, so both the pager and the white dot start at
        // 2.
        PhotoCommentDetailActivity.start(Robolectric.setupActivity(Activity.class), comment, 2);
        Activity big = launch(nextStarted());
        ViewPager pager = (ViewPager) big.findViewById(R.id.vp_photo);
        assertEquals(2, pager.getCurrentItem());
        View dots = big.findViewById(R.id.pdv_index);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, markedDot(dots));
        // a swipe past the last picture leaves the page, and its dot, where they were
        pager.beginFakeDrag();
        // Dragging 200 pixels left asks for a page after the last; after 500 ms of settling
        // nothing has moved.
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, markedDot(dots));

        TextView text = (TextView) big.findViewById(R.id.tv_comment);
        // The comment text starts at three lines, and each click toggles it between unlimited and
        // three.
        assertEquals(3, text.getMaxLines());
        text.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        text.performClick();
        assertEquals(3, text.getMaxLines());

        PhotoDraweeView photo = shownPhoto(pager);
        waitFor(() -> fetchedImage(photo) != null); // the stand-in's picture reached the page
        // Two taps 80 ms apart form a double tap, which zooms the photo to a scale of 2 while the
        // screen stays open.
        tap(photo);
        tap(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2f, photo.getScale(), 0.01f);
        assertFalse(big.isFinishing());

        // A lone tap, confirmed once the 500 ms have passed without a second one, closes the
        // screen.
        tap(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(big.isFinishing());
    }

    private static PhotoDraweeView shownPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll offset; if
            // none matches, the test fails.
            if (child.getLeft() == pager.getScrollX()) return (PhotoDraweeView) child;
        }
        throw new AssertionError("no page shown");
    }

    private static Object fetchedImage(PhotoDraweeView photo) {
        try {
            // mFetchedImage is a private field of Fresco's AbstractDraweeController, read by
            // reflection; it stays null until an image arrives.
            Field image = AbstractDraweeController.class.getDeclaredField("mFetchedImage");
            image.setAccessible(true);
            return image.get(photo.getController());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The dot drawn in the selected colour. */
    private static int markedDot(View dots) {
        List<Integer> colors = new ArrayList<>();
        // The Canvas subclass records each circle's paint colour in drawing order, so the index of
        // the first white one is the selected dot, or -1 if none is white.
        dots.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors.indexOf(Color.WHITE);
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        // Both events hit the view's centre, and the 40 ms idles let the gesture timers run as
        // they would between real touches.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }
}
