/*
 * Loads an image from a URI through a Fresco controller into a BasePhotoDraweeView, scaled to fit
 * centre, with an optional progress drawable. displayImage turns the URI into an auto-rotating
 * request, and the request into a controller that reuses the current controller. When the final
 * image is set, its decoded width and height are passed to update.
 */
package com.dalnelix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalnelix.lib.R;
import com.dalnelix.lib.component.DraweeLoadingDrawable;
import com.dalnelix.lib.interfaces.DisplayableView;
import com.dalnelix.lib.view.photodraweeview.BasePhotoDraweeView;

/**
 * 1、正确获取图片宽高信息
 */
public class PhotoDraweeView extends BasePhotoDraweeView implements DisplayableView {
    public PhotoDraweeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void displayImage(String uri) {
        // A null string becomes a null Uri, which leads to a controller with no image request.
        displayImage(uri == null ? null : Uri.parse(uri));
    }

    public void displayImage(Uri uri) {
        setController(uri);
    }

    /**
     * isCoyness is read from the NetworkDraweeView styleable; when true, no progress drawable is
     * shown while loading.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        boolean isCoyness = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetworkDraweeView);
            isCoyness = typedArray.getBoolean(R.styleable.NetworkDraweeView_isCoyness, isCoyness);
            typedArray.recycle();
        }

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(isCoyness ? null : new DraweeLoadingDrawable())
                .build();

        setHierarchy(hierarchy);
    }

    /**
     * Returns the builder rather than the built request, so overriding subclasses can add more
     * settings. Auto-rotate turns the image to match its orientation metadata.
     */
    protected ImageRequestBuilder buildRequest(Uri uri) {
        return ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true);
    }

    /**
     * Passing the current controller as the old one lets Fresco reuse it instead of creating a new
     * one for every image.
     */
    protected AbstractDraweeController buildController(ImageRequest request) {
        return ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController()))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Only non-null image info carries dimensions, so update runs only once a
                        // real image has arrived.
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();
    }

    private void setController(Uri uri) {
        // A null uri skips building the request and sets a controller with a null request.
        setController(buildController(uri == null ? null : buildRequest(uri).build()));
    }
}
