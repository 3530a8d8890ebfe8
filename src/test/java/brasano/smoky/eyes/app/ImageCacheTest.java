/*
 * Checks ImageCache and ImageLoadCallback on a real asset. Once a photo has arrived, a second
 * request must return that same drawable at once, and a callback whose path no longer matches its
 * view's tag must leave the view alone.
 */
package brasano.smoky.eyes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private static final String PHOTO = "Gallery80495/gallery_568173_182190_80495/photo2.jpg";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSecondRequestGetsTheHeldDrawableAtOnce() throws Exception {
        ImageCache cache = ImageCache.getInstance(app);
        ImageView view = new ImageView(app);
        view.setTag(PHOTO);
        BitmapDrawable first = cache.loadDrawable(PHOTO, new ImageLoadCallback(view, PHOTO));
        // Null unless the cache already held the photo; when it is null, the test waits for the
        // callback to set the drawable.
        if (first == null) {
            Screens.idleUntil("the photo", () -> view.getDrawable() != null);
            first = (BitmapDrawable) view.getDrawable();
        }
        assertNotNull(first.getBitmap());

        ImageView second = new ImageView(app);
        second.setTag(PHOTO);
        // The held drawable comes straight back, so the second callback is never used.
        assertSame(first, cache.loadDrawable(PHOTO, new ImageLoadCallback(second, PHOTO)));
    }

    @Test
    public void aViewWhoseTagHasMovedOnIsLeftAlone() {
        ImageView recycled = new ImageView(app);
        recycled.setTag("Gallery80495/gallery_568173_182190_80495/photo3.jpg");

        // A drawable with no bitmap is enough here, because the tag check fails before the
        // drawable is used.
        new ImageLoadCallback(recycled, PHOTO).imageLoaded(new BitmapDrawable(app.getResources(), (Bitmap) null));

        assertNull(recycled.getDrawable());
        assertEquals("Gallery80495/gallery_568173_182190_80495/photo3.jpg", recycled.getTag());
    }
}
