package brasano.smoky.eyes.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** The long-press menu of a thumbnail and what its items do, in each gallery. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoMenuTest {

    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.galleries();
    }

    private final Class<? extends Activity> galleryClass;
    private Activity gallery;

    public PhotoMenuTest(String name, Class<? extends Activity> galleryClass) {
        this.galleryClass = galleryClass;
    }

    @Before
    public void openGallery() {
        gallery = Robolectric.buildActivity(galleryClass).setup().get();
    }

    /** Long-presses the thumbnail at a position, as the window builds the menu. */
    private ContextMenuBuilder longPress(int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private MenuItem item(ContextMenuBuilder menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    @Test
    public void shareSendsTheAssetsContentUriWhichReadsBackAsThePhoto() throws Exception {
        gallery.onContextItemSelected(item(longPress(1), 3));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String photo = Screens.photoPath(gallery, 1);
        assertEquals(Uri.parse("content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + photo), shared);

        assertArrayEquals(read(gallery.getAssets().open(photo)), read(gallery.getContentResolver().openInputStream(shared)));
    }
}
