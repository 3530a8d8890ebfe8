/*
 * Builds each gallery with a fake media provider under the "media" authority, long-presses a
 * thumbnail into a ContextMenuBuilder and picks entries by group, because both entries carry the
 * position as item id. Share must start a chooser around ACTION_SEND whose FileAssetProvider URI
 * reads back as the asset. Set as wallpaper must copy the asset to Pictures/Smoky Eyes under a
 * fresh name, register it with the media store and offer ACTION_ATTACH_DATA. The tests also cover
 * the permission request, the rationale dialog and the direct WallpaperManager path with its
 * one-time toast.
 */
package brasano.smoky.eyes.app;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The long-press menu of a thumbnail and what its items do, in each gallery. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoMenuTest {

    /**
     * {0} labels each run with the first element of the pair, the gallery name.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Screens.galleries();
    }

    private final Class<? extends Activity> galleryClass;
    /**
     * Rebuilt before every test by openGallery.
     */
    private Activity gallery;

    public PhotoMenuTest(String name, Class<? extends Activity> galleryClass) {
        this.galleryClass = galleryClass;
    }

    @Before
    public void openGallery() {
        // Registered before the gallery is built, so media-store calls made during the test reach
        // this fake.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn());
        gallery = Robolectric.buildActivity(galleryClass).setup().get();
    }

    /** Long-presses the thumbnail at a position, as the window builds the menu. */
    private ContextMenuBuilder longPress(int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Starts empty; createContextMenu has the item view's own listener add the header and the
        // entries.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    /**
     * The first item in the group wins, and a group with no item fails the test.
     */
    private MenuItem item(ContextMenuBuilder menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream whether reading ends normally or throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at the end of the stream; every other count is copied as read.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    @Test
    public void shareSendsTheAssetsContentUriWhichReadsBackAsThePhoto() throws Exception {
        // Group 3 is Share, and position 1 is the second thumbnail.
        gallery.onContextItemSelected(item(longPress(1), 3));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String photo = Screens.photoPath(gallery, 1);
        // The provider authority followed by the asset path, which FileAssetProvider strips back
        // to that path.
        assertEquals(Uri.parse("content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + photo), shared);

        // Byte-for-byte equality shows that the resolver reaches the same asset through the
        // provider.
        assertArrayEquals(read(gallery.getAssets().open(photo)), read(gallery.getContentResolver().openInputStream(shared)));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void aPositionWhosePhotoEntryIsEmptySharesNothing() {
        gallery.onContextItemSelected(item(longPress(1), 3));

        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void theMenuOffersWallpaperAndShareWithThePositionAsId() {
        ContextMenuBuilder menu = longPress(2);

        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Both entries carry item id 2, the long-pressed position, so only the group tells them
        // apart.
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", item(menu, 1).getTitle().toString());
        assertEquals(2, item(menu, 1).getItemId());
        assertEquals("Share", item(menu, 3).getTitle().toString());
        assertEquals(2, item(menu, 3).getItemId());
    }

    @Test
    public void setAsWallpaperSavesACopyAndOffersItToSetAs() throws Exception {
        // The permission is held up front, so the copy is made at once with no request.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        gallery.onContextItemSelected(item(longPress(2), 1));

        byte[] photo = read(gallery.getAssets().open(Screens.photoPath(gallery, 2)));
        // The copy must match the asset byte for byte and be named wallpaper.jpg.
        assertArrayEquals(photo, Files.readAllBytes(new File(saved(), "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Row 1 comes from MediaStoreStandIn's first insert, so the data URI is the images URI
        // plus /1.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());

        // The same photo again; the existing file must not be overwritten.
        gallery.onContextItemSelected(item(longPress(2), 1));

        // The second copy goes to wallpaper1.jpg and gets row 2.
        assertArrayEquals(photo, Files.readAllBytes(new File(saved(), "wallpaper1.jpg").toPath()));
        Intent second = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", second.getData().toString());
    }

    @Test
    public void withoutThePermissionItAsksAndTheAnswerDecides() {
        // There is no permission yet, so the gallery must ask rather than save.
        gallery.onContextItemSelected(item(longPress(2), 1));

        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The results below are answered with this same code, 2, and the same permission array.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(saved().exists() && saved().list().length > 0);
        shadowOf(gallery).getNextStartedActivity(); // the system's permission request

        // A denial must leave storage empty and start nothing.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(saved().exists() && saved().list().length > 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The permission is granted on the application as well as reported in the result, as it
        // would be on a device.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only a granted result leads to the copy and the chooser.
        assertTrue(new File(saved(), "wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withARationaleDueTheDialogsOkAsksForThePermission() {
        // With a rationale due, the gallery must explain before it asks.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

        gallery.onContextItemSelected(item(longPress(2), 1));

        // No request is made before the dialog is answered.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener is delivered through a main-looper message, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToSetItTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // startActivity now fails for intents that no activity resolves, so no chooser can open
        // and the gallery must set the wallpaper through WallpaperManager.
        shadowOf(gallery.getApplication()).checkActivities(true);

        gallery.onContextItemSelected(item(longPress(2), 1));

        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the wallpaper shows no toast by itself.
        assertEquals(0, ShadowToast.shownToastCount());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The first ACTION_WALLPAPER_CHANGED, once the looper delivers it, brings the toast.
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast adds no toast, so the toast appears only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Where the galleries save a photo that is set as wallpaper. */
    private static File saved() {
        // Pictures/Smoky Eyes on external storage; the tests read and check the saved copies here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Smoky Eyes");
    }

    /**
     * Stands in for a device's media store, which takes a row by its file path (_data) and finds
     * it again by that path; Robolectric's own refuses that insert.
     */
    private static final class MediaStoreStandIn extends ContentProvider {
        /**
         * Holds the inserted _data values in order; a row's id is its index plus one.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // The first selection argument is taken as the path; no match gives an empty cursor.
            int index = paths.indexOf(selectionArgs[0]);
            if (index >= 0) {
                rows.addRow(new Object[]{index + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the new list size, for example 1 after the first insert, which is the same
            // id that query later reports for that path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
