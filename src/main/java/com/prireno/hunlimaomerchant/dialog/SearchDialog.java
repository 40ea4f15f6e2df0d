/*
 * Dialog pinned to the top of the window that collects one keyword. Pressing the keyboard's search
 * action or the search text both go through search(), which passes the trimmed text to the
 * optional listener and then always dismisses. Cancel and a touch outside close the dialog without
 * calling the listener.
 */
package com.prireno.hunlimaomerchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.prireno.hunlimaomerchant.R;

/**
 * A search bar at the top of the screen. Searching hands the keyword (possibly empty, which
 * clears the search) to the listener and closes the dialog.
 */
public class SearchDialog extends Dialog {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    private EditText keywordET;
    private OnSearchListener onSearchListener;

    public SearchDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_search);
        // The window settings are applied after setContentView, which creates the window's
        // content. Together they give a full-width bar at the top rather than a centred box.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        keywordET = (EditText) findViewById(R.id.et_keyword);
        // Only IME_ACTION_SEARCH is consumed here. Returning false for any other action leaves it
        // to the EditText's default handling.
        keywordET.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * The dialog closes even when no listener is set. The keyword is trimmed, so a keyword of only
     * spaces arrives as "".
     */
    private void search() {
        if (onSearchListener != null) {
            onSearchListener.onSearch(keywordET.getText().toString().trim());
        }
        dismiss();
    }
}
