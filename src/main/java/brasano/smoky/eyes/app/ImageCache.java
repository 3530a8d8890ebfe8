package brasano.smoky.eyes.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of photo assets: each is decoded once, in the background, and kept.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Resources resources;
    /** Read and written on the main thread only. */
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the drawable held for the asset path at once; otherwise returns null and hands the
     * drawable to the callback on the main thread once it is decoded.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable held = drawables.get(path);
        if (held != null) {
            return held;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = drawables.get(path);
                        if (drawable == null) {
                            drawable = new BitmapDrawable(resources, bitmap);
                            drawables.put(path, drawable);
                        }
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String path) {
        try {
            InputStream in = resources.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
