package com.prireno.hunlimaomerchant.activity;

import android.net.Uri;
import android.widget.TextView;

import com.dalnelix.lib.view.DraweePhotoViewPager;
import com.dalnelix.lib.view.PagerDotView;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.Image;

import java.util.List;

/**
 * Big-image mode of a comment: its images paged full screen from the tapped one, with the author,
 * score and text below. Tapping the text unfolds or folds it; tapping an image closes the screen.
 */
public abstract class BaseCommentDetailActivity extends BaseActivity {
    private static final int FOLDED_LINES = 3;

    private boolean expanded;

    protected void showComment(List<Image> images, int position, String name, String score, String content) {
        setContentView(R.layout.activity_comment_detail);

        DraweePhotoViewPager photoVP = (DraweePhotoViewPager) findViewById(R.id.vp_photo);
        photoVP.setAdapter(new DraweePhotoViewPager.DraweePhotoPagerAdapter() {
            @Override
            public void onTap(int position) {
                finish();
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Uri getPhotoUri(int position) {
                String url = images.get(position).getUrl();
                return url == null ? null : Uri.parse(url);
            }
        });
        ((PagerDotView) findViewById(R.id.pdv_index)).setupWithViewpager(photoVP);
        photoVP.setCurrentItem(position, false);

        ((TextView) findViewById(R.id.tv_user_name)).setText(name);
        ((TextView) findViewById(R.id.tv_user_score)).setText(score);
        TextView commentTV = (TextView) findViewById(R.id.tv_comment);
        commentTV.setText(content);
        commentTV.setMaxLines(FOLDED_LINES);
        commentTV.setOnClickListener(v -> {
            expanded = !expanded;
            commentTV.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
            onCommentFold(expanded);
        });
    }

    /**
     * Called after the text was unfolded (true) or folded (false).
     */
    protected void onCommentFold(boolean expanded) {
    }
}
