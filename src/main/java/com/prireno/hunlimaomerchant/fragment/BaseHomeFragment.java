package com.prireno.hunlimaomerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.activity.PersonalInfoActivity;
import com.prireno.hunlimaomerchant.activity.SettingsActivity;
import com.prireno.hunlimaomerchant.activity.WebActivity;
import com.prireno.hunlimaomerchant.config.NetworkConfig;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.prireno.hunlimaomerchant.widget.AvatarImageView;

/**
 * Home tab shared by the three merchant types: the signed-in merchant's avatar and name (tapping
 * them opens the personal info), then the entries of the type, then 婚多多 and settings.
 */
public abstract class BaseHomeFragment extends ToolbarBaseFragment {

    private LinearLayout entriesLL;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home, container, false);
        setTitle("首页");

        UserModel user = AccountManager.getUser();
        ((AvatarImageView) contentView.findViewById(R.id.iv_avatar)).displayUser(user);
        ((TextView) contentView.findViewById(R.id.tv_name)).setText(user.name);
        contentView.findViewById(R.id.ll_user).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class)));

        entriesLL = (LinearLayout) contentView.findViewById(R.id.ll_entries);
        addEntries();
        addEntry("婚多多", v -> {
            trackHdd();
            WebActivity.start(getActivity(), getHddUrl(), true);
        });
        addEntry("设置", v -> startActivity(new Intent(getActivity(), SettingsActivity.class)));
        return contentView;
    }

    /**
     * Adds the entries of this merchant type with addEntry; they come before 婚多多 and settings.
     */
    protected abstract void addEntries();

    /**
     * Sends the tracker event of this type's 婚多多 entry.
     */
    protected abstract void trackHdd();

    protected View addEntry(String title, View.OnClickListener listener) {
        View entry = getActivity().getLayoutInflater().inflate(R.layout.item_home_entry, entriesLL, false);
        ((TextView) entry.findViewById(R.id.tv_title)).setText(title);
        entry.setOnClickListener(listener);
        entriesLL.addView(entry);
        return entry;
    }

    protected void setEntryValue(View entry, String value) {
        ((TextView) entry.findViewById(R.id.tv_value)).setText(value);
    }

    /**
     * Shows the count as a badge ("99+" above 99); zero or less hides it.
     */
    protected void setEntryBadge(View entry, int count) {
        TextView badgeTV = (TextView) entry.findViewById(R.id.tv_badge);
        badgeTV.setText(count > 99 ? "99+" : count + "");
        badgeTV.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The 婚多多 page of the current environment. For someone it lies under the typed server path,
     * as NetworkConfig.getPreshootUrl does it.
     */
    private String getHddUrl() {
        String url = "";
        switch (DevelopManager.getEnvironment()) {
            case develop:
                url = NetworkConfig.URL_HDD_DEVELOP;
                break;
            case someone:
                url = DevelopManager.getEnvironment().getServerPath() + "hdd/loginFromMerchant";
                break;
            case staging:
                url = NetworkConfig.URL_HDD_STAGING;
                break;
            case normal:
                url = NetworkConfig.URL_HDD_NORMAL;
                break;
        }
        return url;
    }
}
