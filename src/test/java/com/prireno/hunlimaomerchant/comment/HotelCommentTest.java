/*
 * Runs the hotel comment screens through their views. A hotel account signs in and opens the list
 * from its home entry, then the test checks the score summary, the fold toggle on long comment
 * text, the image pager and paging to the last page. The static helpers at the bottom are shared
 * with the photo comment tests. entry and find locate views by their exact visible text, open taps
 * an entry and waits for bound rows, row picks a comment row by author, and scrollToEnd waits for
 * the all-loaded footer.
 */
package com.prireno.hunlimaomerchant.comment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prireno.hunlimaomerchant.AppTestBase;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.HotelCommentActivity;
import com.prireno.hunlimaomerchant.activity.HotelCommentDetailActivity;
import com.prireno.hunlimaomerchant.widget.RefreshRecyclerView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel comments, reached from the hotel home's 酒店评价 entry (seed: hotel 201, 4 comments). */
public class HotelCommentTest extends AppTestBase {

    @Test
    public void hotelReadsItsCommentsFoldsOpensAnImageAndClearsTheNewCount() {
        Activity home = signInAs(HOTEL);
        View entry = entry(home, "酒店评价");
        // The entry's badge is a visible text view reading exactly "4"; waiting for it before
        // opening makes sure the home has its unread count by the time the screen is started.
        waitFor(() -> find(entry, "4") != null);
        Activity comments = open(home, entry);
        assertTrue(comments instanceof HotelCommentActivity);
        // All visible window text joined into one string; it doubles as the assertion message, so
        // a failure prints what was on screen.
        String shown = screen(comments);
        assertTrue(shown, shown.contains("4.6") && shown.contains("4条新评价"));

        comments.findViewById(R.id.ll_score_area).performClick();
        // The main looper is advanced 600 ms so that work posted by the tap runs before the detail
        // area's visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(comments.findViewById(R.id.ll_score_detail).isShown());
        assertEquals(90, ((ProgressBar) comments.findViewById(R.id.pb_environment_score)).getProgress()); // 4.5 of 5

        View first = row(comments, "王先生");
        TextView text = (TextView) first.findViewById(R.id.tv_comment);
        TextView fold = (TextView) first.findViewById(R.id.tv_fold_unfold);
        assertEquals("全文", fold.getText().toString());
        // Collapsed text is held to 5 lines; one tap lifts the limit above 7 and a second tap
        // brings it back to 5.
        assertEquals(5, text.getMaxLines());
        fold.performClick();
        assertEquals("收起", fold.getText().toString());
        assertTrue(text.getMaxLines() > 7);
        fold.performClick();
        assertEquals(5, text.getMaxLines());

        ((ViewGroup) first.findViewById(R.id.ll_images)).getChildAt(1).performClick();
        Activity big = launch(nextStarted());
        assertTrue(big instanceof HotelCommentDetailActivity);
        assertBigImage(big, 1, 2, "王先生");

        // The tip was shown: the home gets RESULT_OK and, back on it, nothing is new any more.
        comments.finish();
        // The screen showed the new-comment tip, so finishing it reports RESULT_OK to the home.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // Pausing and resuming the home is what makes it drop the count; the wait below holds
        // until no "4" text is left in the entry.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> find(entry, "4") == null);
        Activity again = open(home, entry);
        // With nothing new, the second visit hides the tip and finishes with RESULT_CANCELED
        // instead.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_new_comment_tips).getVisibility());
        again.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void pagingStopsAtTheEmptyPageAndAGridImageOpensAtItsPosition() {
        Activity home = signInAs(HOTEL);
        Activity comments = open(home, entry(home, "酒店评价"));
        RecyclerView list = scrollToEnd(comments);
        // scrollToEnd only returns after the footer text appears, so this count is taken after the
        // last page has come back with no more rows.
        assertEquals(6, list.getAdapter().getItemCount()); // header, 4 comments, footer

        // 赵女士 has 4 images: a table of 3 + 1; the one in the second row opens at position 3.
        TableLayout grid = (TableLayout) row(comments, "赵女士").findViewById(R.id.tl_images);
        // Four images in a table of three per row give two rows: 3 in the first, 1 in the second.
        assertEquals(2, grid.getChildCount());
        ((TableRow) grid.getChildAt(1)).getChildAt(0).performClick();
        // The single image in the second row is the fourth overall, so the pager opens at index 3
        // of 4.
        assertBigImage(launch(nextStarted()), 3, 4, "赵女士");
    }

    @Test
    public void aFoldTappedWhileTheListRefreshesIsIgnored() {
        Activity home = signInAs(HOTEL);
        Activity comments = open(home, entry(home, "酒店评价"));
        TextView fold = (TextView) row(comments, "王先生").findViewById(R.id.tv_fold_unfold);
        ((RefreshRecyclerView) comments.findViewById(R.id.rrv_comment_list)).refreshPage();
        fold.performClick();
        // The row is looked up again on each poll because the refresh may rebind the list; the
        // label must still read the folded text.
        waitFor(() -> "全文".equals(((TextView) row(comments, "王先生").findViewById(R.id.tv_fold_unfold)).getText().toString()));
    }

    /**
     * Checks the big-image screen: current pager page, total image count, and the author name
     * shown over it.
     */
    static void assertBigImage(Activity big, int position, int count, String name) {
        ViewPager pager = (ViewPager) big.findViewById(R.id.vp_photo);
        assertEquals(position, pager.getCurrentItem());
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals(name, ((TextView) big.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** Scrolls the comment list to its end and waits until the footer says all is loaded. */
    static RecyclerView scrollToEnd(Activity comments) {
        RecyclerView list = ((RefreshRecyclerView) comments.findViewById(R.id.rrv_comment_list)).getRecyclerView();
        // Scrolling to the last adapter position brings the footer into view, which makes the list
        // ask for further pages.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> screen(comments).contains("已全部加载完成"));
        return list;
    }

    /** Taps a home entry and returns the comment screen with its first page in. */
    static Activity open(Activity home, View entry) {
        entry.performClick();
        // follow returns the activity the home started from the tap; the wait holds until any row
        // with an author view is attached.
        Activity comments = follow(home);
        waitFor(() -> row(comments, null) != null);
        return comments;
    }

    static View entry(Activity home, String title) {
        // The parent of the title text is the whole entry, so badge searches made from it cover
        // the entry's other text views.
        return (View) find(home.getWindow().getDecorView(), title).getParent();
    }

    /** The shown text view whose text is exactly this, or null. */
    static TextView find(View view, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so hidden badges never
        // match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so a styled or spanned CharSequence matches too; the
        // walk is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView()).toString();
    }

    /** The shown comment row by this author (null: any comment row), or null. */
    static View row(Activity activity, String name) {
        // Only children currently attached to the RecyclerView are searched, so rows scrolled out
        // of view are not found.
        RecyclerView list = ((RefreshRecyclerView) activity.findViewById(R.id.rrv_comment_list)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView author = (TextView) child.findViewById(R.id.tv_user_name);
            // Header and footer have no author view and are skipped by the null check; a null name
            // takes the first comment row.
            if (author != null && (name == null || name.contentEquals(author.getText()))) return child;
        }
        return null;
    }
}
