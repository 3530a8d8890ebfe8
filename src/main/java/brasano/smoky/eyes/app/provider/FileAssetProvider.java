/*
 * Turns a content URI's path into an asset path and returns that asset's file descriptor,
 * reporting failures as FileNotFoundException, the exception that ContentResolver's open calls
 * declare. getType reads the MIME type off the URI's extension, and the query and write methods do
 * nothing.
 */
package brasano.smoky.eyes.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * Serves the app's photo assets to the apps that a photo is shared with:
 * content://brasano.smoky.eyes.app.provider.FileAssetProvider/&lt;asset path&gt;.
 * The assets are stored uncompressed, so each opens as a file descriptor.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The URI path starts with a slash, as in "/Gallery80492/…/photo1.jpg"; dropping that
        // slash gives the asset path. The mode is not consulted.
        String assetPath = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(assetPath);
        } catch (IOException e) {
            // This is also reached when openFd cannot give a descriptor, as for a compressed
            // asset.
            throw new FileNotFoundException("No asset " + assetPath);
        }
    }

    @Override
    public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // Lowercased so that "JPG" maps like "jpg"; a missing or unknown extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
