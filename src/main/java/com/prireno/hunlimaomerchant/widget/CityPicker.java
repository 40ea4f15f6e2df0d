/*
 * Shows a bottom popup with three linked wheels for province, city and county, filled from the
 * city.json asset. The constructor inflates the layout and parses the JSON with Gson on a new
 * thread. On the main thread it stores the list and calls initPicker, which fills the province
 * wheel and wires listeners so that rolling a higher wheel refills the lower ones through
 * onWheelRoll. show dims the activity window and opens the popup, and every dismissal restores
 * full opacity. The OK button turns the three selected indexes into names for the listener, using
 * empty strings where a level has no entries.
 */
package com.prireno.hunlimaomerchant.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.model.City;
import com.prireno.hunlimaomerchant.model.County;
import com.prireno.hunlimaomerchant.model.Province;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityPicker {

    private Activity mContext;
    private View mParent;
    private onSelectedListener mListener;

    /**
     * Stays null until the asynchronous load delivers, so the OK button does nothing before then.
     */
    private List<Province> mProvinces;
    private WheelView mWvProvince;
    private WheelView mWvCity;
    private WheelView mWvCounty;

    private PopupWindow mPopupwindow;

    public CityPicker(Activity context, View parent, final onSelectedListener listener) {
        mContext = context;
        mParent = parent;
        mListener = listener;

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_city_picker, null);
        mWvProvince = (WheelView) view.findViewById(R.id.wv_province);
        mWvCity = (WheelView) view.findViewById(R.id.wv_city);
        mWvCounty = (WheelView) view.findViewById(R.id.wv_county);

        mWvProvince.setOffset(1);
        mWvCity.setOffset(1);
        mWvCounty.setOffset(1);

        mWvProvince.setSeletion(0);
        mWvCity.setSeletion(0);
        mWvCounty.setSeletion(0);

        // Names are resolved by walking province, then that province's city, then that city's
        // county. A province with no cities yields city "" and county "", and a city with no
        // counties yields county "".
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (mProvinces == null) {
                return;
            }
            String province = mProvinces.get(mWvProvince.getSeletedIndex()).getAreaName();
            String city;
            String county;
            if (mProvinces.get(mWvProvince.getSeletedIndex()).getCities().size() > 0) {
                city = mProvinces.get(mWvProvince.getSeletedIndex()).getCities().get(mWvCity.getSeletedIndex()).getAreaName();
                if (mProvinces.get(mWvProvince.getSeletedIndex()).getCities().get(mWvCity.getSeletedIndex()).getCounties().size() > 0) {
                    county = mProvinces.get(mWvProvince.getSeletedIndex()).getCities().get(mWvCity.getSeletedIndex()).getCounties().get(mWvCounty.getSeletedIndex()).getAreaName();
                } else {
                    county = "";
                }
            } else {
                city = "";
                county = "";
            }
            mListener.onSelected(province, city, county);
            mPopupwindow.dismiss();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mPopupwindow.dismiss());

        try {
            // The asset is opened on the calling thread, which is why the outer catch exists.
            // Reading and parsing run on a new thread, and the result is observed on the main
            // thread because initPicker touches views.
            Observable.just(mContext.getAssets().open("city.json"))
                    .subscribeOn(Schedulers.newThread())
                    .map(inputStream -> {
                        ArrayList<Province> provinces;
                        try {
                            // Sizes the buffer from available(), reads into it and decodes it as
                            // UTF-8 before Gson maps it to a list of Province.
                            int size = inputStream.available();
                            byte[] buffer = new byte[size];
                            inputStream.read(buffer);
                            String json = new String(buffer, "utf-8");

                            Type listType = new TypeToken<List<Province>>() {
                            }.getType();
                            provinces = new Gson().fromJson(json, listType);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read error an empty list is emitted instead of an error.
                            provinces = new ArrayList<>();
                        } finally {
                            // The stream is closed in every case, including after a parse or read
                            // failure.
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return provinces;
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(provinces -> {
                        mProvinces = provinces;
                        initPicker();
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The popup is full width, as tall as its content and focusable.
        mPopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupwindow.setAnimationStyle(R.style.CityPickerAnimation);
        mPopupwindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mPopupwindow.setOutsideTouchable(true);
        // Runs on any dismissal, whether from OK, cancel or an outside touch, so the window never
        // stays dimmed.
        mPopupwindow.setOnDismissListener(() -> backgroudAlpha(1));
    }

    public void show() {
        // Dims the activity window to 40% opacity before the popup appears.
        backgroudAlpha(0.4f);
        mPopupwindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Changes the opacity of the whole activity window, not only the popup.
     */
    private void backgroudAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    private void initPicker() {
        List<String> provinceNames = new ArrayList<>();
        for (Province p : mProvinces)
            provinceNames.add(p.getAreaName());
        mWvProvince.setItems(provinceNames);
        // Fills the city and county wheels for the first province before any listener is attached.
        onWheelRoll(0, 0);
        // Changing the province resets the city to index 0. Changing the city keeps the currently
        // selected province.
        mWvProvince.setOnWheelViewListener((index, item) -> onWheelRoll(index, 0));
        mWvCity.setOnWheelViewListener((index, item) -> onWheelRoll(mWvProvince.getSeletedIndex(), index));
    }

    /**
     * Rebuilds both lower wheels from the given indexes. For example, (2, 1) lists province 2's
     * cities with index 1 selected and city 1's counties with index 0 selected. The county list
     * stays empty when the province has no cities.
     */
    private void onWheelRoll(int provinceIndex, int cityIndex) {

        List<String> cityNames = new ArrayList<>();
        List<String> countyNames = new ArrayList<>();

        for (City city : mProvinces.get(provinceIndex).getCities()) {
            cityNames.add(city.getAreaName());
        }

        if (mProvinces.get(provinceIndex).getCities().size() > 0) {
            for (County county : mProvinces.get(provinceIndex).getCities().get(cityIndex).getCounties()) {
                countyNames.add(county.getAreaName());
            }
        }

        mWvCity.setItems(cityNames);
        mWvCounty.setItems(countyNames);

        mWvCity.setSeletion(cityIndex);
        mWvCounty.setSeletion(0);
    }

    /**
     * Receives the chosen names, where empty strings stand for levels that had no entries.
     */
    public interface onSelectedListener {
        void onSelected(String province, String city, String county);
    }
}
