/*
 * Shows and edits a merchant's entry data, then submits it for review. The model comes from the
 * intent when registration passes one. Otherwise it is fetched with getMerchantInfo. showModel
 * then fills the fields and separately requests the category list and the default covers. The
 * category, city, cover and logo handlers write into mModel at once, while the text fields are
 * copied into it only in submit. Setting a logo takes two steps: uploadLogo(Uri) decodes the
 * picture and shows a crop dialog, and uploadLogo(Bitmap) writes a JPEG, fetches a file name and
 * token, and uploads it.
 */
package com.prireno.hunlimaomerchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.lib.util.DensityUtil;
import com.dalnelix.lib.util.Toaster;
import com.dalnelix.lib.view.CropPhotoLayout;
import com.prireno.hunlimaomerchant.R;
import com.prireno.hunlimaomerchant.api.AccountApi;
import com.prireno.hunlimaomerchant.bus.RegisterBus;
import com.prireno.hunlimaomerchant.component.ResponseError;
import com.prireno.hunlimaomerchant.component.ResponseTransformer;
import com.prireno.hunlimaomerchant.config.AppConfig;
import com.prireno.hunlimaomerchant.config.TrackerConfig;
import com.prireno.hunlimaomerchant.dialog.LoadingDialog;
import com.prireno.hunlimaomerchant.dialog.MerchantCategoryDialog;
import com.prireno.hunlimaomerchant.dialog.MerchantReviewRejectDialog;
import com.prireno.hunlimaomerchant.helper.RetrofitHelper;
import com.prireno.hunlimaomerchant.helper.TrackerHelper;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.model.DefaultCover;
import com.prireno.hunlimaomerchant.model.MallUserModel;
import com.prireno.hunlimaomerchant.model.UserCategoryModel;
import com.prireno.hunlimaomerchant.model.UserModel;
import com.prireno.hunlimaomerchant.widget.CheckedDefaultCover;
import com.prireno.hunlimaomerchant.widget.CityPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Merchant information (entry data) filled in after registering, or corrected after a rejection:
 * logo, name, categories, city, address, contact and cover. Submitting it sends the merchant for
 * review.
 */
public class MerchantInfoActivity extends ToolbarBaseActivity {

    /**
     * The register entries of RegisterOrLoginActivity, passed on by RegisterActivity ("type", -1
     * for none).
     */
    public static final int REGISTER_TYPE_WEDDING_PLANNING = 1;
    public static final int REGISTER_TYPE_FOUR_KINGS = 2;
    public static final int REGISTER_TYPE_HOTEL = 3;
    public static final int REGISTER_TYPE_PHOTO = 4;

    /**
     * Request code of the picture chooser, matched in onActivityResult.
     */
    private static final int REQUEST_LOGO = 1;

    private TextView mTvRejectInfo;
    private ImageView mIvLogo;
    private EditText mEtName;
    private TextView mTvCategory;
    private TextView mTvCity;
    private EditText mEtAddress;
    private EditText mEtContactName;
    private EditText mEtContactPhone;
    private LinearLayout mLlDefaultCovers;

    /**
     * Null until the intent extra or the server response arrives. The city handler and submit
     * return early while it is null.
     */
    private MallUserModel mModel;
    /**
     * Loaded only from showModel, after mModel is set, so the category handler can use mModel
     * without a check. While it is null, tapping the category does nothing.
     */
    private List<UserCategoryModel> mCategories;
    /**
     * Created on the first city tap and reused afterwards.
     */
    private CityPicker mCityPicker;
    /**
     * Set on the io thread while the JPEG is written, and shown only once the upload succeeds.
     */
    private Bitmap mLogoBitmap;

    /**
     * The rejected merchant: the info is loaded from the server.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MerchantInfoActivity.class));
    }

    public static void start(Activity activity, MallUserModel model) {
        // -1 means no register type, so the wedding planning default is not applied.
        start(activity, model, -1);
    }

    public static void start(Context context, MallUserModel model, int type) {
        Intent intent = new Intent(context, MerchantInfoActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info);
        setTitle("商家信息");

        mTvRejectInfo = (TextView) findViewById(R.id.tv_reject_info);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mEtName = (EditText) findViewById(R.id.et_name);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtContactName = (EditText) findViewById(R.id.et_contact_name);
        mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        mLlDefaultCovers = (LinearLayout) findViewById(R.id.ll_default_covers);

        mTvRejectInfo.setOnClickListener(v -> {
            TrackerHelper.sendEvent(TrackerConfig.Event11);
            new MerchantReviewRejectDialog(this, mModel).show(this);
        });
        mIvLogo.setOnClickListener(v -> {
            // Any app that offers images can answer. The chosen picture returns through
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_LOGO);
        });
        mTvCategory.setOnClickListener(v -> {
            if (mCategories != null) {
                new MerchantCategoryDialog(this, mCategories, selected -> {
                    // The selection replaces the earlier categories outright and stores
                    // sub_category codes. showCategories maps them back to names.
                    mModel.categoryArray = new ArrayList<>();
                    for (UserCategoryModel category : selected) {
                        mModel.categoryArray.add(category.sub_category);
                    }
                    showCategories();
                }).show();
            }
        });
        mTvCity.setOnClickListener(v -> {
            // Taps are ignored until the model has loaded, because the picker writes into it.
            if (mModel == null) return;
            if (mCityPicker == null) {
                mCityPicker = new CityPicker(this, getRootView(), (province, city, county) -> {
                    mModel.province = province;
                    mModel.city = city;
                    mModel.district = county;
                    // Province, city and district are joined with no separator, the same way
                    // showModel shows them.
                    mTvCity.setText(province + city + county);
                });
            }
            mCityPicker.show();
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());

        RegisterBus.getInstance().autoObserveAndFinish(this, RegisterSuccessActivity.class);

        mModel = (MallUserModel) getIntent().getSerializableExtra("model");
        if (mModel != null) {
            // A merchant registering as a wedding planner starts with that category.
            if ((mModel.categoryArray == null || mModel.categoryArray.isEmpty())
                    && getIntent().getIntExtra("type", -1) == REGISTER_TYPE_WEDDING_PLANNING) {
                // Applied only when the model has no categories yet and the type is
                // REGISTER_TYPE_WEDDING_PLANNING, so earlier choices are kept.
                mModel.categoryArray = new ArrayList<>(Collections.singletonList("WeddingPlanning"));
            }
            showModel();
        } else {
            // Without a model in the intent, the merchant's stored data is fetched. On failure
            // only the stack trace is printed, and the form stays blank.
            RetrofitHelper.create(AccountApi.class)
                    .getMerchantInfo()
                    .subscribeOn(Schedulers.newThread())
                    .compose(new ResponseTransformer<>())
                    .compose(new LoadingDialog.Transformer<>(this))
                    .compose(bindToLifecycle())
                    .subscribe(model -> {
                        mModel = model;
                        showModel();
                    }, Throwable::printStackTrace);
        }
    }

    private void showModel() {
        // The status string is compared with the enum name. Only "Reject" shows the rejection
        // link; any other status, or null, hides it.
        mTvRejectInfo.setVisibility(UserModel.MerchantStatus.Reject.name().equals(mModel.status)
                ? View.VISIBLE : View.GONE);
        mEtName.setText(mModel.name);
        // Without a province the city text keeps its layout value.
        if (!TextUtils.isEmpty(mModel.province)) {
            mTvCity.setText(mModel.province + mModel.city + mModel.district);
        }
        mEtAddress.setText(mModel.address);
        mEtContactName.setText(mModel.contactName);
        mEtContactPhone.setText(mModel.realContactPhone);

        // The categories and covers are requested independently, each updating only its own part
        // of the screen. showModel issues both requests every time it runs.
        RetrofitHelper.create(AccountApi.class)
                .getMerchantCategory()
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(categories -> {
                    mCategories = categories;
                    showCategories();
                }, Throwable::printStackTrace);

        RetrofitHelper.create(AccountApi.class)
                .getDefaultCovers()
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showDefaultCovers, Throwable::printStackTrace);
    }

    /**
     * Shows the names of the chosen categories once the category list is known.
     */
    private void showCategories() {
        // Names come from mCategories and the selection from the model, so whichever arrives
        // second triggers the display. The output follows the list order, not the order of
        // selection. With matches A and B it reads "A，B".
        if (mCategories == null || mModel.categoryArray == null) return;
        StringBuilder builder = new StringBuilder();
        for (UserCategoryModel category : mCategories) {
            if (mModel.categoryArray.contains(category.sub_category)) {
                if (builder.length() > 0) builder.append("，");
                builder.append(category.name);
            }
        }
        mTvCategory.setText(builder);
    }

    private void showDefaultCovers(List<DefaultCover> covers) {
        // Cleared first, so a second showModel call does not add the covers twice.
        mLlDefaultCovers.removeAllViews();
        for (DefaultCover cover : covers) {
            CheckedDefaultCover coverView = new CheckedDefaultCover(this);
            coverView.displayImage(cover.url);
            // The cover whose filename equals the model's starts selected. If coverFileName is
            // null, none does.
            coverView.setSelected(cover.filename != null && cover.filename.equals(mModel.coverFileName));
            coverView.setOnClickListener(v -> {
                // Single choice: every sibling is deselected before the tapped cover is selected
                // and stored in the model.
                for (int i = 0; i < mLlDefaultCovers.getChildCount(); i++) {
                    mLlDefaultCovers.getChildAt(i).setSelected(false);
                }
                v.setSelected(true);
                mModel.coverFileName = cover.filename;
                mModel.coverFileUrl = cover.url;
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10dp gap below each cover.
            params.bottomMargin = DensityUtil.dip2px(this, 10);
            mLlDefaultCovers.addView(coverView, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result does nothing.
        if (requestCode == REQUEST_LOGO && resultCode == RESULT_OK && data != null) {
            uploadLogo(data.getData());
        }
    }

    /**
     * Scales the picked picture to the upload size and shows it in a square crop frame: 确定
     * uploads the part inside the frame, 取消 nothing.
     */
    private void uploadLogo(Uri uri) {
        // Decoding runs on the io thread, and the crop dialog is built back on the main thread.
        Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .map(u -> {
                    try {
                        return decodeScaled(u);
                    } catch (IOException e) {
                        // The checked IOException is wrapped so it reaches the error callback,
                        // which shows 上传失败.
                        throw Exceptions.propagate(e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(bitmap -> {
                    View view = getLayoutInflater().inflate(R.layout.dialog_crop_logo, null);
                    CropPhotoLayout crop = (CropPhotoLayout) view.findViewById(R.id.crop_logo);
                    crop.setWidthHeightRatio(1f);
                    crop.setImageBitmap(bitmap);
                    // 确定 passes the part inside the frame to uploadLogo(Bitmap). 取消 only closes
                    // the dialog.
                    new AlertDialog.Builder(this, R.style.AlertDialog)
                            .setView(view)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialog, which) -> uploadLogo(crop.clip()))
                            .show();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toaster.show(this, "上传失败");
                });
    }

    /**
     * Asks for a file name and upload token and uploads the cropped logo. The uploaded name becomes
     * the logo.
     */
    private void uploadLogo(Bitmap bitmap) {
        // A fixed name in the cache dir, so each upload overwrites the previous file.
        File file = new File(getCacheDir(), "logo.jpg");
        // Steps in order: write the JPEG on the io thread, request a file name and token for
        // "logo", move to the main thread, then run AccountManager.uploadImage. The upload's
        // callback is wrapped in an Observable so that the loading dialog and lifecycle binding
        // cover the whole chain.
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(b -> {
                    try {
                        // Kept for the preview. The file is written at JPEG quality 90.
                        mLogoBitmap = b;
                        FileOutputStream out = new FileOutputStream(file);
                        mLogoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                    } catch (IOException e) {
                        throw Exceptions.propagate(e);
                    }
                    return b;
                })
                .flatMap(b -> RetrofitHelper.create(AccountApi.class)
                        .getImageFileNameAndToken("logo")
                        .compose(new ResponseTransformer<>()))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(map -> Observable.<String>create(subscriber ->
                        AccountManager.uploadImage(file.getPath(), map.get("fileName"), map.get("token"),
                                new AccountManager.UploadImageListener() {
                                    @Override
                                    public void onSuccess(String imageKey) {
                                        // Success emits the returned key once and completes.
                                        // Progress is ignored, and a failure becomes a
                                        // ResponseError carrying the message.
                                        subscriber.onNext(imageKey);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onUploading(double percent) {
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        subscriber.onError(new ResponseError(error));
                                    }
                                })))
                .compose(new LoadingDialog.Transformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(imageKey -> {
                    // The model's logo and the preview change together, and only after a
                    // successful upload.
                    mModel.logoFileName = imageKey;
                    mIvLogo.setImageBitmap(mLogoBitmap);
                }, throwable -> {
                    throwable.printStackTrace();
                    Toaster.show(this, "上传失败");
                });
    }

    /**
     * Decodes the picture at the largest power-of-two reduction that fits the upload size.
     */
    private Bitmap decodeScaled(Uri uri) throws IOException {
        // Two passes: the first reads only the dimensions, the second decodes at the chosen sample
        // size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        // This pass consumes the stream, so a new one is opened for the real decode.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        // The sample size doubles until both sides fit. If both limits were 1000, a 4000x3000
        // picture goes 1, 2, 4, giving 1000x750.
        while (options.outWidth / options.inSampleSize > AppConfig.IMAGE_UPLOAD_WIDTH
                || options.outHeight / options.inSampleSize > AppConfig.IMAGE_UPLOAD_HEIGHT) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private void submit() {
        // Sent even when the model has not loaded and nothing is submitted.
        TrackerHelper.sendEvent(TrackerConfig.Event12);
        if (mModel == null) return;
        // The text fields reach the model only here. The other fields were set by their handlers.
        mModel.name = mEtName.getText().toString().trim();
        mModel.address = mEtAddress.getText().toString().trim();
        mModel.contactName = mEtContactName.getText().toString().trim();
        mModel.realContactPhone = mEtContactPhone.getText().toString().trim();

        // On success RegisterSuccessActivity opens. On failure only the stack trace is printed,
        // with no message to the user.
        RetrofitHelper.create(AccountApi.class)
                .updateMerchantInfo(mModel)
                .subscribeOn(Schedulers.newThread())
                .compose(new ResponseTransformer<>())
                .compose(new LoadingDialog.Transformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(result -> RegisterSuccessActivity.start(this), Throwable::printStackTrace);
    }
}
