/*
 * Runs the photographer's comment flow with the helpers from HotelCommentTest: sign in, wait for
 * the entry's unread badge, open the list, unfold a comment, open one of its images and then its
 * order. Finishing the screen after the tip was shown returns RESULT_OK, and passing that result
 * to the home clears the badge. A second test pages to the end and checks which parts of a row
 * stay hidden when a comment has no order or no images.
 */
package com.prireno.hunlimaomerchant.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.OrderDetailActivity;
import com.prireno.hunlimaomerchant.activity.PhotoCommentActivity;
import com.prireno.hunlimaomerchant.activity.PhotoCommentDetailActivity;

import org.junit.Test;

import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.assertBigImage;
import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.entry;
import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.find;
import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.open;
import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.row;
import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.screen;
import static com.prireno.hunlimaomerchant.comment.HotelCommentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo-team comments, reached from the photographer home's 用户评价 entry (seed: 4 comments, 2 new). */
public class PhotoCommentTest extends AppTestBase {

    @Test
    public void photographerReadsCommentsFoldsOpensAnImageAndTheOrder() {
        Activity home = signInAs(PHOTO);
        View entry = entry(home, "用户评价");
        // The entry's badge must read "2", the seed's number of new comments, before the screen is
        // opened.
        waitFor(() -> find(entry, "2") != null);
        Activity comments = open(home, entry);
        assertTrue(comments instanceof PhotoCommentActivity);
        String shown = screen(comments);
        assertTrue(shown, shown.contains("4.1") && shown.contains("2条新评价"));

        View first = row(comments, "李娜");
        TextView text = (TextView) first.findViewById(R.id.tv_comment);
        TextView fold = (TextView) first.findViewById(R.id.tv_fold_unfold);
        assertEquals(5, text.getMaxLines());
        fold.performClick();
        assertEquals("收起", fold.getText().toString());
        assertTrue(text.getMaxLines() > 7);

        ((ViewGroup) first.findViewById(R.id.ll_images)).getChildAt(1).performClick();
        Activity big = launch(nextStarted());
        assertTrue(big instanceof PhotoCommentDetailActivity);
        assertBigImage(big, 1, 2, "李娜");

        // The same row links to its order; the detail screen must show order number 3004.
        first.findViewById(R.id.tv_to_order_detail).performClick();
        Activity order = launch(nextStarted());
        assertTrue(order instanceof OrderDetailActivity);
        assertTrue(screen(order).contains("3004"));

        // The tip was shown: RESULT_OK clears the home's badge.
        comments.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // receiveResult hands the finished screen's result straight to the home; after it the
        // entry shows no "2" text at all.
        shadowOf(home).receiveResult(comments.getIntent(), Activity.RESULT_OK, null);
        assertNull(find(entry, "2"));
    }

    @Test
    public void pagingStopsAtTheShortPageAndOnlyOrderedCommentsLinkTheirOrder() {
        Activity home = signInAs(PHOTO);
        Activity comments = open(home, entry(home, "用户评价"));
        // Six adapter items once the footer reports all loaded: one header, four comments, one
        // footer.
        assertEquals(6, scrollToEnd(comments).getAdapter().getItemCount()); // header, 4 comments, footer

        View noOrder = row(comments, "匿名用户");
        // A comment with no order hides the order link, and with no images hides the whole image
        // strip.
        assertEquals(View.GONE, noOrder.findViewById(R.id.tv_to_order_detail).getVisibility());
        assertEquals(View.GONE, noOrder.findViewById(R.id.ll_images).getVisibility());
        View threeImages = row(comments, "何琳");
        assertEquals(View.VISIBLE, threeImages.findViewById(R.id.tv_to_order_detail).getVisibility());
        // With three images the third slot (index 2) is visible, and the order link shows because
        // this comment has an order.
        assertEquals(View.VISIBLE, ((ViewGroup) threeImages.findViewById(R.id.ll_images)).getChildAt(2).getVisibility());
    }
}
