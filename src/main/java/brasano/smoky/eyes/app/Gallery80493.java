/*
 * Shows a grid of photo thumbnails drawn from files bundled in the app's assets, and lets the user
 * open a photo, share it, or set it as wallpaper from a long-press context menu. onCreate sizes
 * the thumbnails from the screen, builds the RecyclerView with PhotoIndexAdapter, and registers a
 * wallpaper-change receiver that onDestroy unregisters. Context menu items carry the photo's
 * adapter position as their item id and the action as their group id. The wallpaper action first
 * checks the external-storage write permission, keeping the position in pendingMenuId so
 * onRequestPermissionsResult can resume it; setAsWallpaper then exports the asset, registers it
 * with MediaStore and offers a chooser, or writes it straight to WallpaperManager. The
 * wallpaperPending flag links a direct wallpaper write to WallpaperChangeReceiver, which shows a
 * success toast only while the flag is set.
 */
package brasano.smoky.eyes.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery80493 extends AndromoActivity {

    /**
     * Shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    PhotoIndexAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Request code used when the rationale dialog asks for permission; it is set to 2 before each
     * wallpaper request so onRequestPermissionsResult matches it.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper action waits on the permission check;
     * setAsWallpaper reads it after the grant.
     */
    private int pendingMenuId;
    /**
     * -1 means not computed yet, so onCreate fills it only once per instance.
     */
    int calculatedColumnCount = -1;
    private int lastIndex = -1;
    /**
     * Fixed when the activity is constructed; when false no wallpaper menu item is added and
     * setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * The share item is added to the context menu only while this is true.
     */
    private boolean shareEnabled = true;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the change
     * broadcast arrives; the receiver shows its success toast only while it is true.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Side in pixels of each square thumbnail, computed in onCreate before the adapter creates any
     * holder that reads it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; any other value gives a vertical list.
     */
    private int layoutType = 1;

    private Uri exportPhoto(final int index, final boolean forWallpaper) {
        Uri uri = null;

        String imagePath = getPhotoPath(index);
        if (!"".equals(imagePath)) {

            Uri fileUri = Uri.parse(imagePath);
            if (fileUri != null) {
                // The new image file name is taken from the assets file, or "wallpaper" when setting a wallpaper
                String filename = fileUri.getLastPathSegment();
                // The extension keeps its leading dot, so a name such as "rose.png" gives ".png".
                String filenameExt = filename.substring(filename.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" while the original extension is
                // kept, so repeated exports become wallpaper.png, wallpaper1.png and so on.
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        filenameExt = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        filenameExt = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    filenameExt = ".jpg";
                }

                // Create the destination directory in the public pictures folder
                File exportDir = null;
                // From API 8 the public pictures folder comes from the platform; older releases
                // build the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File
                                                                                                                                 .separator + "Smoky Eyes");
                } else {
                    final File sdCard = Environment.getExternalStorageDirectory();
                    exportDir = new File(sdCard + File.separator + "Pictures" + File.separator + "Smoky Eyes");
                }


                // Creates the folder along with any missing parents before a unique name is picked
                // inside it.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                // Pick a file name that is not already taken
                String exportDirStr = exportDir.getAbsolutePath();
                if (exportDirStr != null) {
                    exportDirStr = uniqueFileUri(exportDirStr, filename, filenameExt);
                }

                // The new image file system Uri
                File destination = null;
                if (exportDirStr != null) {
                    uri = Uri.parse(exportDirStr);
                    if (uri != null) {
                        // getPath drops the file scheme, leaving the absolute path for the File.
                        destination = new File(uri.getPath());
                    }
                }

                if (destination != null) {
                    try {
                        // Save a copy of the image file to devices SDCARD
                        AssetFileDescriptor fileDesc = getResources().getAssets().openFd(imagePath);
                        copyAssetToFile(fileDesc, destination);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScan.setData(uri);
                        sendBroadcast(mediaScan);
                    } catch (IOException e) {
                        // An IOException from the copy is only logged; the Uri set above is still
                        // returned.
                        e.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * An empty entry in the photo file array yields "", which every caller treats as no photo.
     * Positions come from the adapter, which lists the index file array, so the two arrays must
     * line up entry by entry and the index must be in range.
     */
    private String getPhotoPath(final int index) {
        final String[] photoPathArray = getResources().getStringArray(R.array.Gallery80493_photo_files);
        return !"".equals(photoPathArray[index]) ? "Gallery80493/gallery_568173_182190_80493/" + photoPathArray[index] : "";
    }


    private static String uniqueFileUri(final String dir, final String filename, final String filenameExt) {
        int nextDuplicate = 0;
        String nextTestFilename = filename + filenameExt;
        File nextTestFile = new File(dir, nextTestFilename);
        while (nextTestFile.exists()) {
            ++nextDuplicate;
            nextTestFilename = filename + nextDuplicate + filenameExt;
            nextTestFile = new File(dir, nextTestFilename);
        }

        // Return URI for an absent file with filenameExt
        return "file://" + dir + File.separator + nextTestFilename;
    }

    /**
     * Method used to extract a particular asset and save it to an SD storage directory
     *
     * @param assetFileDesc AssetFileDescriptor that describes the file to be extracted.
     * @param outputFile    File object referencing the file to receive the asset
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDesc, final File outputFile) throws IOException {
        // Both streams start null so the finally block closes only those actually opened.
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        // Reads in 8 KB chunks until read returns -1; each write uses count, so a short final read
        // writes only the bytes it got.
        byte[] buffer = new byte[8192];

        try {
            bufferedInputStream = new BufferedInputStream(assetFileDesc.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Read the data from the input stream until there is no more data
            // available, write the data out to the output stream.
            int count;
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so the caller's catch sees the failure.
            throw(e);
        } finally {
            // Closing the buffered output flushes its last bytes, so an error there also surfaces
            // and is rethrown.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }

                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * Picks one of two routes: from Gingerbread on, or when WallpaperHelper.prefersChooser() is
     * true, the photo is exported, given a MediaStore content Uri and handed to a "set as"
     * chooser; otherwise the asset bytes go straight to WallpaperManager. Nothing happens when
     * wallpaperEnabled is false or the path is empty.
     */
    private void setAsWallpaper(final int index) {
        if (wallpaperEnabled) {

            // The negated test sends only pre-API 9 devices whose helper does not prefer a chooser
            // to the direct branch.
            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())) {
                if (wallpaperEnabled) {
                    final String imagePath = getPhotoPath(index);
                    if (!"".equals(imagePath)) {
                        // wallpaperEnabled is true at this point, so the export uses the
                        // "wallpaper" base name.
                        final Uri imageUri = exportPhoto(index, wallpaperEnabled);

                        File photoFile = new File(imageUri.getPath());
                        String imageFileName = photoFile.getAbsolutePath();
                        Uri intentUri = null;


                        ContentResolver cr = getContentResolver();
                        // Looks for a MediaStore row whose DATA column equals the exported
                        // absolute path, so a file the scanner already indexed is reused by its
                        // _ID rather than inserted again.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore
                                                                                                                   .Images.Media._ID
                        }, MediaStore.Images.Media.DATA + "=? ", new String[]{imageFileName}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            intentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imageFileName);
                            intentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (intentUri != null) {
                            // ACTION_ATTACH_DATA with an image type reaches apps offering "set
                            // as"; the mimeType extra repeats the type for handlers that read it
                            // from extras.
                            Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallpaperIntent.setDataAndType(intentUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            // Let the user pick the application that sets the image
                            final Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfe) {
                                // Fall back to setting the wallpaper directly
                                if (WallpaperHelper.hasWallpaperChooser()) {
                                    WallpaperHelper.openWallpaperChooser(this);
                                } else {
                                    try {
                                        String wallpaperFilePath = getPhotoPath(index);
                                        if (!"".equals(wallpaperFilePath)) {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows finds it true and shows the
                                                // success toast.
                                                wallpaperPending = true;
                                                InputStream is = this.getResources().getAssets().open(wallpaperFilePath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    // The finally closes the asset stream even when
                                                    // setStream throws.
                                                    wallpaperManager.setStream(is);
                                                } finally {
                                                    is.close();
                                                }

                                            } catch (IOException e) {
                                                // Cleared on failure so a later wallpaper change
                                                // does not show the success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    } catch (NullPointerException npe) { /* ignore */ }
                                }
                            }
                        }
                    }
                }
            } else {
                // Set the wallpaper directly
                String wallpaperFilePath = getPhotoPath(index);
                // Direct route: the asset stream feeds WallpaperManager without any copy to
                // storage or MediaStore entry.
                if (!"".equals(wallpaperFilePath)) {
                    try {
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(wallpaperFilePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Returns activity type for analytics.
     *
     * @return String analytics type
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        // Label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns the class names of the parent activities of this one.
     *
     * @return String[] parent class names
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is delegated to the shared checker under the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids are adapter positions set in onCreateContextMenu; NO_POSITION appears when the
        // holder had no bound position, so such items go to the base class.
        boolean itemHandled = true;

        int id = item.getItemId();
        if (id == RecyclerView.NO_POSITION) {
            itemHandled = super.onContextItemSelected(item);
        } else {
            // Group 1 is wallpaper and group 3 is share; group 2 is consumed with no action, and
            // any other group goes to the base class.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both fields are set before any request so the dialog listener and
                        // onRequestPermissionsResult can act on them later.
                        permissionRequestCode = 2;
                        pendingMenuId = id;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                /**
                                 * Handle the response to the file-save permission request
                                 */
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Cancel does nothing, leaving pendingMenuId for the
                                                // next attempt.
                                                ActivityCompat.requestPermissions(Gallery80493.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog dialog = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .create();
                                dialog.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // With the permission already held the wallpaper is set at once.
                            setAsWallpaper(pendingMenuId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {

                        if (shareEnabled) {
                            Intent shareIntent = null;
                            String imagePath = null;

                            // The type is fixed as image/jpeg whatever the file's extension.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            imagePath = getPhotoPath(id);
                            if (!"".equals(imagePath)) {
                                // The photo is offered through the app's own content provider
                                // authority with the asset path appended, so this path copies
                                // nothing and asks for no storage permission.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + imagePath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // An empty path starts nothing.
                                shareIntent = null;
                            }

                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                    }
                    break;
                default: {
                    itemHandled = super.onContextItemSelected(item);
                }
            }
        }
        return itemHandled;
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity, not only while it is visible.
        registerReceiver(wallpaperReceiver, intentFilter);


        // -1 marks "not yet resolved", so the column count is only calculated once.
        if (calculatedColumnCount == -1) {
            calculatedColumnCount = ColumnCalculator.calculateColumnCount(this);
        }


        setToolbarTitle(R.string.Gallery80493_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Set thumbnail and grid size to fill the screen width
            Display windowDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example at 1080x1920: min(360,640)=360, 1080/360=3 with no remainder, so 3 columns
            // of 360. At 1000x1920: min(333,640)=333, 1000/333=3 but 1000/333.0 is above 3, so 4
            // columns and size 1000/4=250. Rounding the column count up makes the recomputed size
            // fill the width.
            thumbnailSize = Math.min(windowDisplay.getWidth() / 3, windowDisplay.getHeight() / 3);
            columnCount = windowDisplay.getWidth() / thumbnailSize;
            if (columnCount < (double) windowDisplay.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = windowDisplay.getWidth() / columnCount;

            // The RecyclerView's own size does not depend on the adapter contents, so content
            // changes skip a full relayout.
            recyclerView.setHasFixedSize(true);

            // Choose the layout manager for the layout type
            switch (layoutType) {
                case 1:
                    // Uses the column count computed above so the grid matches the thumbnail size.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Created after thumbnailSize is known, because each holder reads it when built.
            adapter = new PhotoIndexAdapter(this);

            // Use grid decoration if layout type appropriate
            if (layoutType == 1) {
                // Spacing decoration is added only for the grid layout.
                GridSpacingDecoration decoration = new GridSpacingDecoration(this);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Create and show ad
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    /**
     * Creates menu options
     *
     * @param menu Menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handles selections for menu items
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles the result of a permission request for protected resource access.
     * <p/>
     * If permission was granted, perform the requested action.
     *
     * @param requestCode  Request code for the permission
     * @param permissions  String array of permission strings requested by the application
     * @param grantResults Array of permission status results
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Case 2 resumes the wallpaper action stored in pendingMenuId only when the first result
        // is a grant; a denial or an empty result does nothing. Other codes go to the base class.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingMenuId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Defines the content view of this activity.
     */
    @Override
    protected void setContentView() {
        // onCreate looks up the recycler view in this layout and skips the grid setup when it is
        // absent.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * RecyclerView adapter class
     */
    public final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private ImageCache imageLoader = null;
        String[] photoNames;
        /**
         * The index array lists thumbnail names, one per grid cell, relative to the gallery asset
         * folder.
         */
        int photoArrayId = R.array.Gallery80493_photo_index_files;
        /**
         * Initialized from the enclosing activity before the constructor body runs, so photoNames
         * can be loaded there.
         */
        Resources resources = getResources();


        public PhotoIndexAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);

            imageLoader = ImageCache.getInstance(context);
            photoNames = resources.getStringArray(photoArrayId);

        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the index file array.
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            String imageFilePath;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

                // Uses the same folder prefix as getPhotoPath, but with a name from the index
                // array.
                imageFilePath = "Gallery80493/gallery_568173_182190_80493/" + photoNames[position];

                ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, imageFilePath);
                // The view is tagged with the path it now expects; the tag is cleared when the
                // cache returns a drawable at once, so only views still waiting keep one.
                thumbnailHolder.thumbnail.setTag(imageFilePath);

                // A non-null result is shown at once; a null result leaves the view to the
                // callback built above.
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(imageFilePath, callback);
                if (bitmapDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView);
        }

        /**
         * View holder for RecyclerView of photo index
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu listener is set only when at least one menu action exists.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square cell of the computed size, so the columns fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                int position = getAdapterPosition();

                // start content pager bound to index position
                try {
                    // The content screen is looked up by name at run time; if that class is absent
                    // the tap does nothing.
                    Class<?> targetActivityClass = Class.forName("brasano.smoky.eyes.app.Gallery80493_Content");
                    Intent contentActivityIntent = new Intent(Gallery80493.this, targetActivityClass);
                    // CLEAR_TOP reuses a running content screen in this task and closes the
                    // activities above it.
                    contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The tapped position is passed as the "index_position" extra.
                    contentActivityIntent.putExtra("index_position", position);
                    Navigator.navigate(Gallery80493.this, contentActivityIntent);
                } catch (ClassNotFoundException cnfe) {
                    // content activity is not available
                }
            }


            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each item's id, and group ids 1 and 3 are what
                // onContextItemSelected switches on.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * WallpaperChangeReceiver notifies the activity if a wallpaper change has occurred
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Registered without a handler, so this runs on the main thread alongside
            // setAsWallpaper; any wallpaper change while the flag is set shows the toast, and
            // clearing it limits that to one toast per direct write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
