package com.prireno.hunlimaomerchant.fragment;

import com.dalnelix.lib.util.Toaster;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of every fragment. The fragments with ButterKnife binders bind their own views.
 */
public class BaseFragment extends RxFragment {

    public void showCenterToast(String text) {
        Toaster.showCenter(getActivity(), text);
    }
}
