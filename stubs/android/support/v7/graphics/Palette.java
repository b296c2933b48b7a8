// Stand-in for android.support.v7.graphics.Palette (palette-v7): finds the commonest light, saturated colour among a bitmap's pixels.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class Palette {
    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    private final Integer lightVibrant;

    private Palette(Integer lightVibrant) {
        this.lightVibrant = lightVibrant;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public int getLightVibrantColor(int defaultColor) {
        return lightVibrant != null ? lightVibrant : defaultColor;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        private Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        // works off the main thread and answers on it
        public void generate(final PaletteAsyncListener listener) {
            // This stub's generate returns nothing, whereas the library's returns the AsyncTask it
            // starts; both call the listener on the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Palette palette = new Palette(lightVibrant(bitmap));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGenerated(palette);
                        }
                    });
                }
            }).start();
        }
    }

    // light (HSL lightness 0.55..0.95) and saturated (>= 0.35) pixels, grouped by 4 bits a channel;
    // the mean colour of the biggest group, or null when no pixel qualifies
    static Integer lightVibrant(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, Math.max(w, h) / 100);
        Map<Integer, int[]> groups = new HashMap<>();
        int[] best = null;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = bitmap.getPixel(x, y);
                if ((c >>> 24) < 128) {
                    continue;
                }
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                float max = Math.max(r, Math.max(g, b)) / 255f, min = Math.min(r, Math.min(g, b)) / 255f;
                float l = (max + min) / 2, d = max - min;
                float s = d == 0 ? 0 : d / (1 - Math.abs(2 * l - 1));
                if (l < 0.55f || l > 0.95f || s < 0.35f) {
                    continue;
                }
                int key = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
                int[] sum = groups.get(key);
                if (sum == null) {
                    sum = new int[4];
                    groups.put(key, sum);
                }
                sum[0] += r;
                sum[1] += g;
                sum[2] += b;
                sum[3]++;
                // This stub picks the largest qualifying group, with ties going to the group that
                // got there first. The library instead scores swatches by closeness to target
                // saturation and lightness as well as by population.
                if (best == null || sum[3] > best[3]) {
                    best = sum;
                }
            }
        }
        if (best == null) {
            return null;
        }
        return 0xff000000 | (best[0] / best[3]) << 16 | (best[1] / best[3]) << 8 | (best[2] / best[3]);
    }
}
