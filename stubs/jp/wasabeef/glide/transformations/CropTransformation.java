// Stand-in for jp.wasabeef.glide.transformations.CropTransformation (glide-transformations): scales the bitmap to cover the target size and crops the centre.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the source by the larger width or height ratio so it covers the target size, then draws
 * it centred so the overflowing axis is cut off.
 */
public class CropTransformation extends BitmapTransformation {

    public CropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return centreCrop(pool, source, outWidth, outHeight);
    }

    static Bitmap centreCrop(BitmapPool pool, Bitmap source, int width, int height) {
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap out = pool.get(width, height, config);
        if (out == null) {
            out = Bitmap.createBitmap(width, height, config);
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float w = scale * source.getWidth(), h = scale * source.getHeight();
        float left = (width - w) / 2, top = (height - h) / 2;
        new Canvas(out).drawBitmap(source, null, new RectF(left, top, left + w, top + h),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    public String getId() {
        return "CropTransformation";
    }
}
