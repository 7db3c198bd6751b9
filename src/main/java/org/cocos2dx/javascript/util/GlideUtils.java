/*
 * Static helpers that start Glide image loads into ImageViews or caller-supplied targets, each
 * with a fixed set of options: bitmap or GIF decoding, size override, centre crop, a placeholder
 * or error drawable, a brightness or circle transformation, and crossfade. Most of them trim the
 * URL first, so a null URL raises NullPointerException; the try/catch wrappers log and swallow
 * that exception, along with any other thrown while the request is built, such as for a destroyed
 * activity. Requests follow the lifecycle of the Activity or Context passed in, except in
 * loadBitmapListener, which uses the application singleton. No state is shared between calls.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;

import org.cocos2dx.javascript.MyApp;

public class GlideUtils {
    private static final String TAG = "ImageLoadUtils";

    /**
     * Because the request is bound to the application rather than an activity, it keeps running
     * after a screen closes. The caller's target receives the centre-cropped bitmap. There is no
     * try/catch, so a null URL throws to the caller.
     */
    public static void loadBitmapListener(String url, SimpleTarget<Bitmap> sim) {
        Glide.with(MyApp.getSingleInstance()).load(url.trim()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(sim);
    }

    public static void resumeRequests(Context activity) {
    }

    public static void pauseRequests(Context activity) {
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * override decodes to the given size, for example 200 by 100 pixels, whatever the source
     * dimensions are.
     */
    public static void loadImageWitdSize(Context context, ImageView image, String url, int width, int height) {
        Glide.with((Activity) context).load(url.trim())
                .asBitmap()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }


    public static void loadPicSizeImage(Context context, ImageView imageView, String url, int widt, int height) {
        // The URL is trimmed here and trimmed again inside loadImageWitdSize; the result is the
        // same either way.
        loadImageWitdSize(context, imageView, url.trim(), widt, height);
    }

    public static void LoadGlide(final Activity activity, final String url, final ImageView imageView) {
        try {
            // Loading runs in two stages. First the full-size, centre-cropped bitmap goes into an
            // off-screen target. Only when that bitmap is ready does a second request load the URL
            // into the view.
            Glide.with(activity).load(url.trim())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // This second request uses the URL without trimming and without centre
                            // crop or the SOURCE cache setting. It also runs inside the callback,
                            // outside the surrounding try/catch.
                            Glide.with(activity).load(url)
                                    .asBitmap()
                                    .into(imageView);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }
                    });
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideCustom(Activity activity, String url, ImageView imageView) {
        try {
            // When the trimmed URL is empty by StringUtils.isEmpty, no request starts and the view
            // keeps whatever it already shows.
            if (!StringUtils.isEmpty(url.trim())) {
                // The source data is cached to disk, and each result is passed through a new
                // brightness filter with default settings and faded in over 100 ms.
                Glide.with(activity).load(url.trim())
                        .bitmapTransform(new BrightnessFilterTransformation(activity))
                        .crossFade(100)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }

        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideCustomNoDefaultIcon(Activity activity, String url, ImageView imageView) {
        try {
            if (!StringUtils.isEmpty(url.trim())) {
                // The body is identical to LoadGlideCustom, so any change to one must be copied to
                // the other by hand.
                Glide.with(activity).load(url.trim())
                        .bitmapTransform(new BrightnessFilterTransformation(activity))
                        .crossFade(100)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }

        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }


    /**
     * Any Context is accepted, and Glide ties the request to whichever component it represents.
     */
    public static void LoadGlideBitmap(Context activity, String url, ImageView imageView) {
        try {
            Glide.with(activity).load(url.trim())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }


    public static void LoadGlideBitmapWithDefaultIcon(Activity activity, String url, ImageView imageView, int defaultIconId) {
        try {
            // The same resource appears while loading and stays in place if the load fails, so a
            // failed image looks like one that has not loaded yet.
            Glide.with(activity).load(url.trim())
                    .asBitmap()
                    .error(defaultIconId)
                    .placeholder(defaultIconId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideBitmapRound(Activity activity, String url, ImageView imageView) {
        try {
            Glide.with(activity).load(url.trim())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideBitmapRound(Activity activity, String url, ImageView imageView, int radius) {
        try {
            Glide.with(activity).load(url.trim())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideGif(Activity activity, int url, ImageView imageView) {
        try {
            // The int is passed to Glide as an Android resource ID, and the GIF is centre-cropped.
            Glide.with(activity).load(url)
                    .asGif()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideGif(Activity activity, String url, ImageView imageView) {
        try {
            // Unlike most helpers here, this overload does not trim the URL.
            // loadGifOrPicToImageVIew relies on it for URLs ending in ".gif".
            Glide.with(activity).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideGif(Activity activity, int url, ImageView imageView, int defaultId) {
        try {
            // The default resource is shown both while loading and on error, as in
            // LoadGlideBitmapWithDefaultIcon.
            Glide.with(activity).load(url)
                    .asGif()
                    .error(defaultId)
                    .centerCrop()
                    .placeholder(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }

    public static void LoadGlideTWO(Activity activity, String url, ImageView imageView) {
        try {
            // Without asBitmap or asGif, Glide decides the type from the data, so an animated GIF
            // URL plays its animation.
            Glide.with(activity).load(url.trim())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }


    public static void LoadGlideMoRenTu(Activity activity, String url, ImageView imageView, int defaultIconRes) {
        try {
            // dontAnimate turns off the default crossfade, so the placeholder is swapped for the
            // image with no transition.
            Glide.with(activity)
                    .load(url.trim())
                    .dontAnimate()
                    .error(defaultIconRes)
                    .placeholder(defaultIconRes)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }
    }


    /**
     * @param context        上下文
     * @param imageUrl       图片Url
     * @param imageView      显示图片的控件
     * @param durationMillis //淡入淡出效果
     * @param transformation 自定义裁剪方式
     */
    public static void loadShapeToImageView(Context context, String imageUrl, ImageView imageView, int durationMillis, Transformation transformation) {
        // No disk cache strategy is set, so Glide's default is used instead of the SOURCE caching
        // the other helpers request. durationMillis sets the crossfade length.
        try {
            Glide.with(context)
                    .load(imageUrl.trim())
                    .bitmapTransform(transformation)
                    .crossFade(durationMillis)
                    .into(imageView);

        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }

    }

    /**
     * 设置成圆形图片
     *
     * @param context
     * @param imageUrl
     * @param imageView
     * @param durationMillis
     */
    public static void loadClipdToImageView(Context context, String imageUrl, ImageView imageView, int durationMillis) {
        try {
            // A new circle transformation is created from the context on each call, and the image
            // is cropped to a circle.
            Glide.with(context)
                    .load(imageUrl.trim())
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(durationMillis)
                    .into(imageView);

        } catch (Exception e) {
            Log.i("glideLoadException", "glide加载异常,可能activity已经关闭" + e.toString());
        }

    }

    /**
     * 设置成图片或gif
     *
     * @param context
     * @param url
     * @param ivPic
     */
    public static void loadGifOrPicToImageVIew(Context context, String url, ImageView ivPic) {
        // The ".gif" check is case-sensitive. For example, "a.gif" takes the GIF path, which casts
        // the context to Activity, while "a.GIF" and a null URL take the bitmap path.
        if (url != null && url.endsWith(".gif")) {
            LoadGlideGif((Activity) context, url, ivPic);
        } else {
            // This branch has no try/catch and does not trim the URL, so exceptions thrown while
            // the request is built reach the caller.
            Glide.with(context).load(url)
                    .bitmapTransform(new BrightnessFilterTransformation(context))
                    .crossFade(100)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivPic);
        }
    }
}
