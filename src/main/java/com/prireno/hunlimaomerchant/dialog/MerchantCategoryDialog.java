/*
 * Lets the user tick merchant categories and returns the ticked ones through
 * OnSelectedFinishListener on confirm. One row per category is added in list order, so child i of
 * the container matches mCategories entry i, and both handlers rely on that. Choices are exclusive
 * between two groups: checking any WeddingPlanning row disables every other row, and checking any
 * other row disables every WeddingPlanning row. mSelected tracks which rows are checked, so the
 * other group is re-enabled only when the last one is unchecked.
 */
package com.prireno.hunlimaomerchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class MerchantCategoryDialog extends Dialog {

    private List<UserCategoryModel> mCategories;
    /**
     * Only its size is read, to know when nothing is checked. The confirm result is read from the
     * row views instead.
     */
    private List<UserCategoryModel> mSelected;
    private OnSelectedFinishListener mListener;

    public MerchantCategoryDialog(Context context, List<UserCategoryModel> categories, OnSelectedFinishListener listener) {
        super(context, R.style.MerchantCategoryDialog);
        mListener = listener;
        // The list is kept as passed, not copied, and its order must not change while the dialog
        // is open.
        mCategories = categories;
        mSelected = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_merchant_category);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final LinearLayout categoryList = (LinearLayout) findViewById(R.id.ll_category_list);
        setCanceledOnTouchOutside(true);
        TextView confirmTv = (TextView) findViewById(R.id.tv_confirm_category);
        confirmTv.setOnClickListener(v->{
            // Builds the result from each row's current state in category order. Disabled rows are
            // left out.
            List<UserCategoryModel> selected = new ArrayList<UserCategoryModel>();
            for (int i = 0; i < mCategories.size(); i++) {
                // The container child is cast straight to CheckedTextView, so the row layout's
                // root must be the CheckedTextView itself.
                CheckedTextView categoryTv = (CheckedTextView) categoryList.getChildAt(i);

                if (categoryTv.isEnabled() && categoryTv.isChecked()) {
                    selected.add(mCategories.get(i));
                }
            }

            // The listener is called even when nothing is ticked, with an empty list, and the
            // dialog is then dismissed.
            mListener.onSelectedFinish(selected);
            dismiss();
        });

        for (int i = 0; i < mCategories.size(); i++) {
            final UserCategoryModel categoryModel = mCategories.get(i);
            View item = getLayoutInflater().inflate(R.layout.item_merchant_category, categoryList, false);
            final CheckedTextView categoryTV = (CheckedTextView) item.findViewById(R.id.tv_category);

            categoryTV.setText(categoryModel.name);
            item.setOnClickListener((v)-> {
                if (categoryTV.isChecked()) {
                    // remove(Object) drops the first entry equal to this model.
                    mSelected.remove(categoryModel);
                    categoryTV.setChecked(false);

                    // equals is called on sub_category, so every category model needs a non-null
                    // sub_category.
                    if (categoryModel.sub_category.equals("WeddingPlanning")) {

                        // Unchecking the last checked WeddingPlanning row re-enables all
                        // non-WeddingPlanning rows.
                        for (int i1 = 0; i1 < categoryList.getChildCount(); i1++) {
                            CheckedTextView tempTV = (CheckedTextView) categoryList.getChildAt(i1);
                            // For example, with two WeddingPlanning rows checked, unchecking one
                            // leaves size 1 and nothing changes. Unchecking the second leaves size
                            // 0 and the other rows are enabled again.
                            if (mSelected.size() == 0 && !mCategories.get(i1).sub_category.equals("WeddingPlanning")) {
                                tempTV.setEnabled(true);
                            }
                        }
                    } else {
                        // Unchecking a non-WeddingPlanning row re-enables the WeddingPlanning rows
                        // only once no row at all is still checked.
                        if (mSelected.size() == 0) {
                            for (int i2 = 0; i2 < categoryList.getChildCount(); i2++) {
                                CheckedTextView tempTV2 = (CheckedTextView) categoryList.getChildAt(i2);
                                if (mCategories.get(i2).sub_category.equals("WeddingPlanning")) {
                                    tempTV2.setEnabled(true);
                                }
                            }
                        }
                    }

                } else {
                    // The row is recorded before the opposite group is disabled. Rows of the same
                    // group stay enabled, so several can be combined.
                    mSelected.add(categoryModel);
                    categoryTV.setChecked(true);

                    if (categoryModel.sub_category.equals("WeddingPlanning")) {
                        for (int i1 = 0; i1 < categoryList.getChildCount(); i1++) {
                            CheckedTextView tempTV = (CheckedTextView) categoryList.getChildAt(i1);
                            if (!mCategories.get(i1).sub_category.equals("WeddingPlanning")) {
                                tempTV.setEnabled(false);
                            }
                        }
                    } else {
                        for (int i2 = 0; i2 < categoryList.getChildCount(); i2++) {
                            CheckedTextView tempTV2 = (CheckedTextView) categoryList.getChildAt(i2);
                            if (mCategories.get(i2).sub_category.equals("WeddingPlanning")) {
                                tempTV2.setEnabled(false);
                            }
                        }
                    }
                }
            });

            // Rows are appended in loop order, which keeps child indexes aligned with mCategories.
            categoryList.addView(item);
        }
    }

    public interface OnSelectedFinishListener {
        void onSelectedFinish(List<UserCategoryModel> selected);
    }
}
