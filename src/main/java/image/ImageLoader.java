package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads remote images into views with Glide.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Decodes at width x height pixels. placeholder and listener may be null.
     */
    public static void load(Context context, String url, ImageView imageView, int width, int height, Drawable placeholder, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).override(width, height).placeholder(placeholder).listener(listener).into(imageView);
    }
}
