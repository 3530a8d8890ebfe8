/*
 * Drives FileAssetProvider through the application's ContentResolver, using URIs under its
 * authority.
 */
package brasano.smoky.eyes.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Ends with a slash so that an asset path can be appended directly.
     */
    private static final String AUTHORITY = "content://brasano.smoky.eyes.app.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void aUriNamingNoAssetIsNotFound() {
        // No asset has that name, so openFd's IOException must reach the caller as
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(Uri.parse(AUTHORITY + "Gallery80492/gallery_568173_182190_80492/photo9.jpg")));
    }

    @Test
    public void theTypeFollowsTheExtension() {
        // Only the .jpg extension decides the type, through MimeTypeMap.
        assertEquals("image/jpeg", resolver.getType(Uri.parse(AUTHORITY + "Gallery80492/gallery_568173_182190_80492/photo1.jpg")));
    }
}
