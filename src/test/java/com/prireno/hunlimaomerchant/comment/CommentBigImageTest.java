package com.prireno.hunlimaomerchant.comment;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnelix.lib.view.PhotoDraweeView;
import com.google.gson.Gson;
import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.PhotoCommentDetailActivity;
import com.prireno.hunlimaomerchant.model.PhotoComment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The big-image view of a comment: paging, folding its text, double tap zooms, a single tap closes. */
public class CommentBigImageTest extends AppTestBase {

    @Test
    public void pagesFoldsZoomsOnDoubleTapAndClosesOnSingleTap() {
        PhotoComment comment = new Gson().fromJson("{\"showName\":\"李娜\",\"totalGrade\":5.0,\"content\":\"很好\","
                + "\"images\":[{\"url\":\"http://img.stand-in.test/a.png\"},{\"url\":\"http://img.stand-in.test/b.png\"},"
                + "{\"url\":\"http://img.stand-in.test/c.png\"}]}", PhotoComment.class);
        PhotoCommentDetailActivity.start(Robolectric.setupActivity(Activity.class), comment, 2);
        Activity big = launch(nextStarted());
        ViewPager pager = (ViewPager) big.findViewById(R.id.vp_photo);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, big.findViewById(R.id.pdv_index).getVisibility());

        TextView text = (TextView) big.findViewById(R.id.tv_comment);
        assertEquals(3, text.getMaxLines());
        text.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        text.performClick();
        assertEquals(3, text.getMaxLines());

        PhotoDraweeView photo = shownPhoto(pager);
        tap(photo);
        tap(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2f, photo.getScale(), 0.01f);
        assertFalse(big.isFinishing());

        tap(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(big.isFinishing());
    }

    private static PhotoDraweeView shownPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return (PhotoDraweeView) child;
        }
        throw new AssertionError("no page shown");
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }
}
