package brasano.smoky.eyes.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the six galleries, their resources, and waiting for background loads. */
final class Screens {

    static final String PACKAGE = "brasano.smoky.eyes.app";

    private Screens() {
    }

    static List<Object[]> galleries() {
        List<Object[]> galleries = new ArrayList<>();
        for (Class<?> gallery : new Class<?>[]{Gallery80492.class, Gallery80493.class, Gallery80494.class,
                Gallery80495.class, Gallery80496.class, Gallery80497.class}) {
            galleries.add(new Object[]{gallery.getSimpleName(), gallery});
        }
        return galleries;
    }

    /** The gallery's own resource, e.g. resource(a, "string", "_activity_title"). */
    static int resource(Activity gallery, String type, String suffix) {
        String name = gallery.getClass().getSimpleName() + suffix;
        return gallery.getResources().getIdentifier(name, type, PACKAGE);
    }

    /** The asset path of the gallery's photo at a position, as its photo_files array names it. */
    static String photoPath(Activity gallery, int position) {
        String name = gallery.getClass().getSimpleName();
        String[] files = gallery.getResources().getStringArray(resource(gallery, "array", "_photo_files"));
        return name + "/gallery_568173_182190_" + name.substring("Gallery".length()) + "/" + files[position];
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
