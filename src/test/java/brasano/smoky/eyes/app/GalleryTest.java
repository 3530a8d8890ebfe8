/*
 * Runs three checks against every gallery that Screens.galleries lists, one parameterised run per
 * gallery. A gallery must show its title, lay out one cell per photo-index entry with the cached
 * drawable as its thumbnail, and go Up to MainActivity. Tapping the third thumbnail must start the
 * gallery's _Content screen at index 2, showing the same title and the cached photo, with Up
 * leading back to the gallery.
 */
package brasano.smoky.eyes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.galleries();
    }

    private final Class<? extends Activity> galleryClass;

    /**
     * The name only labels each run through {0}; the class is what the tests build.
     */
    public GalleryTest(String name, Class<? extends Activity> galleryClass) {
        this.galleryClass = galleryClass;
    }

    @Test
    public void showsItsTitleAndAThumbnailOfEachPhoto() throws Exception {
        AppCompatActivity gallery = (AppCompatActivity) Robolectric.buildActivity(galleryClass).setup().get();

        assertEquals(gallery.getString(Screens.resource(gallery, "string", "_activity_title")),
                gallery.getSupportActionBar().getTitle());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        int photos = gallery.getResources().getStringArray(Screens.resource(gallery, "array", "_photo_index_files")).length;
        assertEquals(photos, grid.getAdapter().getItemCount());
        // Checking the child count as well ensures that every cell is laid out, so
        // findViewHolderForAdapterPosition below finds each one.
        assertEquals(photos, grid.getChildCount());

        for (int position = 0; position < photos; position++) {
            ImageView thumbnail = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
            // Thumbnails arrive through the cache's background decode and a main-thread post, so
            // the test idles until each one is set.
            Screens.idleUntil("thumbnail " + position, () -> thumbnail.getDrawable() != null);
            // ImageLoadCallback clears the tag once it shows the photo it was waiting for.
            assertNull(thumbnail.getTag());
            // The drawable is already held, so loadDrawable returns it without touching the null
            // callback; assertSame requires the very same object.
            assertSame(ImageCache.getInstance(gallery).loadDrawable(Screens.photoPath(gallery, position), null),
                    thumbnail.getDrawable());
        }
    }

    @Test
    public void upGoesBackToTheStartScreen() {
        Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();

        // True means the activity's Up handler consumed the tap, which needs a parent class that
        // loads.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // CLEAR_TOP and finish both come from AndromoActivity's Up handler.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aTapOnAThumbnailOpensThatPhotoWithUpBackToTheGallery() throws Exception {
        AppCompatActivity gallery = (AppCompatActivity) Robolectric.buildActivity(galleryClass).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);

        // This is the third thumbnail, so each gallery needs at least three photos.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        // The photo screen's class is the gallery's class name with _Content appended.
        assertEquals(galleryClass.getName() + "_Content", started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        Class<? extends Activity> contentClass = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // Built from the intent the gallery started, so index_position reaches its onCreate.
        AppCompatActivity content = (AppCompatActivity) Robolectric.buildActivity(contentClass, started).setup().get();
        assertEquals(gallery.getSupportActionBar().getTitle(), content.getSupportActionBar().getTitle());
        ViewPager pager = content.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        Screens.idleUntil("the photo", () -> shownPage(pager).getDrawable() != null);
        assertSame(ImageCache.getInstance(content).loadDrawable(Screens.photoPath(gallery, 2), null),
                shownPage(pager).getDrawable());

        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        // Up from the photo screen leads to the gallery it belongs to.
        assertEquals(galleryClass.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page that the pager shows: the one laid out where it has scrolled to. */
    private static ImageView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too; with page width w and no margin,
            // page 2 lies at left 2w, which is where the scroll stops.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
