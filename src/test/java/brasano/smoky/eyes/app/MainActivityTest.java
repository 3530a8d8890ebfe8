/*
 * Checks the start list against Screens.galleries: one row per gallery showing its title, and a
 * click on row i starting gallery i.
 */
package brasano.smoky.eyes.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheSixGalleriesAndATapOpensEach() {
        Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = start.findViewById(R.id.gallery_list);
        List<Object[]> galleries = Screens.galleries();

        // This counts laid-out rows, so every row must fit on the test screen.
        assertEquals(galleries.size(), list.getChildCount());
        for (int i = 0; i < galleries.size(); i++) {
            Class<?> gallery = (Class<?>) galleries.get(i)[1];
            // Found by name, as the class's simple name plus _activity_title, for example
            // Gallery80492_activity_title.
            int title = start.getResources().getIdentifier(gallery.getSimpleName() + "_activity_title", "string", Screens.PACKAGE);
            assertEquals(start.getString(title), ((TextView) list.getChildAt(i)).getText().toString());

            // Calls the click listener with position i, which indexes MainActivity's GALLERIES.
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(gallery.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
