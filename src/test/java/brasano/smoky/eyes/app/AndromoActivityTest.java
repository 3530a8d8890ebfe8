/*
 * Checks ParentChecker on real screens: a gallery matches the theme name in any case but not an
 * unrelated name, and the start screen fails for lack of a parent, with no Up flag on its action
 * bar.
 */
package brasano.smoky.eyes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndromoActivityTest {

    @Test
    public void upIsReachableOnlyUnderTheNamedThemeWithAParentThatLoads() {
        AndromoActivity.ParentChecker checker = new AndromoActivity.ParentChecker();
        AndromoActivity gallery = Robolectric.buildActivity(Gallery80492.class).setup().get();
        AndromoActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(checker.isReachable(gallery, "Material"));
        assertFalse(checker.isReachable(gallery, "holo"));
        // Same theme as the gallery, but MainActivity's parent list is empty.
        assertFalse(checker.isReachable(start, "material"));
        assertEquals(0, start.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
