/*
 * Shows the photos bundled as app assets in a scrollable grid of square thumbnails, and opens a
 * detail activity at the tapped position. A long-press menu offers sharing through a content URI,
 * or setting the photo as wallpaper after the storage-write permission is granted. For wallpaper,
 * setAsWallpaper either copies the asset into the public Pictures folder, registers it with the
 * MediaStore and opens a "set as" chooser, or writes the asset straight to the WallpaperManager.
 * The wallpaperPending flag is shared with a broadcast receiver registered in onCreate and
 * unregistered in onDestroy, so that a success toast appears only after a direct wallpaper write.
 * pendingItemId carries the chosen position across the asynchronous permission request.
 */
package brasano.smoky.eyes.app;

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

public class Gallery80497 extends AndromoActivity {
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * -1 means not yet computed; onCreate fills it once through ColumnCalculator.
   */
  int calculatedColumnCount = -1;
  private int selectedIndex = -1;
  /**
   * When false, long-press shows no wallpaper entry, and both the menu handler and setAsWallpaper
   * do nothing for wallpaper.
   */
  private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  /**
   * True only between a direct WallpaperManager.setStream call and either its IOException or the
   * next wallpaper-changed broadcast, so the receiver reports only changes this activity made.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Thumbnail edge in pixels and grid column count, both derived from the display width in
   * onCreate and read by ThumbnailHolder when it sizes each view.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 0 gives a vertical list, 1 a grid with spacing decoration; any other value falls back to the
   * list.
   */
  private int layoutMode = 1;
  /**
   * Request code used by the rationale dialog; it is set to 2 so onRequestPermissionsResult
   * recognises it.
   */
  int permissionRequestCode;
  /**
   * Adapter position saved before the permission request, so the wallpaper can still be set once
   * the grant comes back later.
   */
  private int pendingItemId;


  /**
   * One checker shared by all instances, used to decide whether the parent screen can be reached.
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();


  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered for the activity's whole lifetime; onDestroy unregisters it, and the two calls
    // must stay paired.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    if (calculatedColumnCount == -1) {
      calculatedColumnCount = ColumnCalculator.calculateColumnCount(this);
    }

    setToolbarTitle(R.string.Gallery80497_activity_title);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

      // Start from a third of the shorter display side. On a 1080x1920 screen: min(360, 640) =
      // 360, then 1080 / 360 = 3 columns.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      // Rounds the column count up when the width does not divide evenly. At 1920x1080: min(640,
      // 360) = 360, 1920 / 360 = 5, and 5 < 5.33 gives 6 columns.
      if (columnCount < (double) display.getWidth() / thumbnailSize) {
        columnCount++;
      }
      // Shrinks tiles so that the columns fill the width. In the 1920-wide case the tiles become
      // 1920 / 6 = 320 pixels.
      thumbnailSize = display.getWidth() / columnCount;
      recyclerView.setHasFixedSize(true);

      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this);
      if (layoutMode == 1) {
        // Spacing decoration is added only in grid mode.
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
      }
      recyclerView.setAdapter(adapter);
    }
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // The ad goes into the content ad container of the layout inflated by setContentView.
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }


  // Handle context menu selections
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Groups handled here report true, so the menu event counts as consumed.
    boolean result = true;
    // The item id carries the adapter position and the group id carries the action. See
    // onCreateContextMenu: 1 is wallpaper and 3 is share. An id of NO_POSITION means the holder had no
    // position.
    int index = item.getItemId();
    if (index != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1:
          // set as wallpaper
          if (wallpaperEnabled) {
            // Code 2 is the branch that onRequestPermissionsResult handles. pendingItemId is
            // stored first, because the result arrives asynchronously.
            permissionRequestCode = 2;
            pendingItemId = index;
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
              // The rationale dialog requests the permission only on OK. Cancel just closes it,
              // and the wallpaper is not set.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery80497.this,
                            new String[]{android.Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        break;
                    }
                  }
                };

                String message = getString(R.string.file_save_permission_request);

                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery80497.this);
                builder.setMessage(message).setNegativeButton(android.R.string.cancel, dialogClickListener).setPositiveButton(android.R.string.ok, dialogClickListener).create().show();
              } else {
                // Without a rationale the request goes out directly, using the same code 2.
                ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
              }
            } else {
              // Permission is already held, so the wallpaper is set at once.
              setAsWallpaper(pendingItemId);
            }
          }
          break;
        case 2:
          // onCreateContextMenu never adds group 2; it is consumed without action.
          break;
        case 3:
          // share
          if (shareEnabled) {
            // The intent stays null when the photo entry is empty, and then nothing is started.
            Intent intent = null;
            if (shareEnabled) {
              Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");
              String imageAssetPath = getPhotoPath(index);
              if (!"".equals(imageAssetPath)) {
                // The asset path is appended to a content URI for the app's asset provider
                // authority, so the receiving app reads the photo through that provider.
                Uri imageUri = Uri.parse("content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + imageAssetPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent = Intent.createChooser(shareIntent, getString(R.string
                    .share_using));
              }


            }
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;
        default:
          // Unknown groups are passed to the superclass.
          result = super.onContextItemSelected(item);
      }
    } else {
      result = super.onContextItemSelected(item);
    }
    return result;
  }

  /**
   * Picks one of two routes. On Gingerbread and later, or when WallpaperHelper prefers a chooser,
   * the photo is exported and offered through an ACTION_ATTACH_DATA chooser. Otherwise the asset
   * stream goes straight to WallpaperManager. An empty photo path skips everything.
   */
  private void setAsWallpaper(int index) {
    Uri photoToSetUri = null;
    if (wallpaperEnabled) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
          WallpaperHelper.prefersChooser()) {
        if (wallpaperEnabled) {
          String photoAssetPath = getPhotoPath(index);
          if (!"".equals(photoAssetPath)) {

            // -- Build a native "setAs" intent
            Uri exportedPhotoUri = exportPhotoUri(index, wallpaperEnabled);
            // -- Try to get file for URI
            File photoFile = new File(exportedPhotoUri.getPath());

            // -- Query for file in media store
            ContentResolver resolver = getContentResolver();
            String photoPath = photoFile.getAbsolutePath();
            String[] rawProjection = new String[]{MediaStore.Images.ImageColumns._ID};
            // Looks for an existing MediaStore image row whose DATA column equals the exported
            // file's absolute path.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                rawProjection, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{photoPath}, null);
            // -- Determine if file is available in MediaStore.Images
            if (null != cursor && cursor.moveToFirst()) {
              // File already in media store
              int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
              // Builds the content URI for the existing row from its _ID.
              photoToSetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (photoFile.exists()) {
              // -- File is on file system. Add file to media store
              ContentValues values = new ContentValues();
              // No row was found but the file exists, so it is inserted with only its path. insert
              // returns the new row's URI, or null, in which case no chooser is shown.
              values.put(MediaStore.Images.Media.DATA, photoPath);
              photoToSetUri = getContentResolver().insert(MediaStore.Images.Media
                  .EXTERNAL_CONTENT_URI, values);
            }
            // Closed on both branches, after the cursor is no longer read.
            if (null != cursor) {
              cursor.close();
            }
            if (null != photoToSetUri) {
              // ACTION_ATTACH_DATA lets the user choose how to use the image, for example as
              // wallpaper. The "mimeType" extra repeats the type for receivers that read it.
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(photoToSetUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              Intent chooser = Intent.createChooser(intent,
                  getString(R.string.set_as_chooser_title));
              // Starts the chosen activity in a new task.
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // -- Launch "set as" intent
              try {
                startActivity(chooser);
              } catch (ActivityNotFoundException e) {
                // -- No "set as" activity. Try the WallpaperChooser, else set the wallpaper directly
                if (WallpaperHelper.hasWallpaperChooser()) {
                  WallpaperHelper.openWallpaperChooser(this);
                } else {
                  try {
                    if (!"".equals(photoAssetPath)) {
                      try {
                        // Set before setStream, so the wallpaper-changed broadcast this write
                        // causes shows the success toast.
                        wallpaperPending = true;
                        InputStream iStream = getResources().getAssets().open(photoAssetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                          wm.setStream(iStream);
                        } finally {
                          iStream.close();
                        }
                      } catch (IOException ioe) {
                        // Cleared on failure, so a later wallpaper change not made here does not
                        // show the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException npe) {
                  }
                }
              }
            }
          }
        }
      } else {
        // Direct route: the asset stream is written to WallpaperManager without exporting a file.
        // The pending flag is handled the same way as in the fallback above.
        String photoAssetPath = getPhotoPath(index);
        if (!"".equals(photoAssetPath)) {
          try {
            wallpaperPending = true;
            InputStream iStream = getResources().getAssets().open(photoAssetPath);
            WallpaperManager wm = WallpaperManager.getInstance(this);
            try {
              wm.setStream(iStream);
            } finally {
              iStream.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  private Uri exportPhotoUri(int index, boolean wallpaper) {
    String photoAssetPath = getPhotoPath(index);
    if (!"".equals(photoAssetPath)) {
      Uri assetUri = Uri.parse(photoAssetPath);
      if (assetUri == null) {
        return null;
      }

      String assetFileName = assetUri.getLastPathSegment();
      String prefix = null;
      String fileEnding = null;
      if (wallpaper) {
        // Wallpaper copies are always named with the "wallpaper" prefix. Only the extension comes
        // from the asset, for example "photo3.png" gives "wallpaper.png"; without a file name,
        // ".jpg" is used.
        if (assetFileName == null || "".equals(assetFileName)) {
          prefix = "wallpaper";
          fileEnding = ".jpg";
        } else {
          // The extension is taken from the last dot onward, dot included.
          fileEnding = assetFileName.substring(assetFileName.lastIndexOf("."));
          prefix = "wallpaper";
        }
      } else {
        if (assetFileName == null || "".equals(assetFileName)) {
          prefix = "image";
          fileEnding = ".jpg";
        } else {
          prefix = assetFileName;
          fileEnding = assetFileName.substring(assetFileName.lastIndexOf("."));
        }
      }


      File storageBaseFolder = null;
      // API 8 and later ask the platform for the public Pictures directory; older builds build the
      // same path by hand.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        storageBaseFolder = new File(Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_PICTURES), File.separator + "Smoky Eyes");
      } else {
        storageBaseFolder = new File(Environment.getExternalStorageDirectory() + File.separator
            + "Pictures" + File.separator + "Smoky Eyes");
      }
      if (!storageBaseFolder.exists()) {
        storageBaseFolder.mkdirs();
      }
      String baseDir = storageBaseFolder.getAbsolutePath();
      String fileUri = null;
      if (baseDir != null) {
        // uniqueFileUri adds a counter to the name until no file has that name.
        fileUri = uniqueFileUri(baseDir, prefix, fileEnding);
      }
      Uri photoFileUri = null;
      if (fileUri != null) {
        photoFileUri = Uri.parse(fileUri);
      }
      File photoFile = null;
      if (photoFileUri != null) {
        photoFile = new File(photoFileUri.getPath());
      }
      if (photoFile != null) {

        try {
          // openFd works only for assets stored uncompressed in the package. Otherwise it throws,
          // and that lands in the catch below.
          copyStream(getResources().getAssets().openFd(photoAssetPath), photoFile);
          // tell the media scanner about the new file so that it is
          // immediately available to the user
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          mediaScanIntent.setData(photoFileUri);
          // Asks the media scanner to index the new file, so it appears in galleries.
          sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
          // Copy failures are only logged; the URI is still returned, and setAsWallpaper then
          // relies on the MediaStore lookup and the file's existence.
          e.printStackTrace();
        }
      }
      return photoFileUri;
    } else {
      return null;
    }
  }

  /**
   * Returns the asset path for an index, or "" when that array entry is empty. The index must be
   * in range for the photo_files array. The adapter shows thumbnails from a separate array, so
   * both arrays must match in order and length for a position to map to the right photo.
   */
  private String getPhotoPath(int index) {
    String photoAssetPath = "";
    Resources r = getResources();
    String[] photoArray = r.getStringArray(R.array.Gallery80497_photo_files);
    if (!"".equals(photoArray[index])) {
      photoAssetPath = "Gallery80497" + "/" + "gallery_568173_182190_80497" + "/" + photoArray[index];
    }
    return photoAssetPath;
  }

  private static String uniqueFileUri(String
                                          dirPath, String prefix, String suffix) {
    String fileName = prefix + suffix;
    File file = new File(dirPath, fileName);
    int i = 0;
    while (file.exists()) {
      i++;
      fileName = prefix + i + suffix;
      file = new File(dirPath, fileName);
    }
    return "file://" + dirPath + File.separator + fileName;
  }

  /**
   * Streams the asset into the file through buffered streams, 8192 bytes at a time. Both streams
   * are closed in finally, even after an error.
   */
  private static void copyStream(AssetFileDescriptor assetStream, File file) throws IOException {
    InputStream in = null;
    BufferedOutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      int count;
      in = new BufferedInputStream(assetStream.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(file));
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Rethrown after logging, so exportPhotoUri's catch sees the failure.
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Matches the registration in onCreate. Without it the activity's receiver stays registered
    // after destroy.
    unregisterReceiver(wallpaperReceiver);
  }

  /**
   * Its field initializers call the activity's getResources, so the adapter must be created only
   * after the activity has a context, as in onCreate.
   */
  public final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private Context context;
    private ImageCache imageLoader = null;
    int photoIndexResId = R.array.Gallery80497_photo_index_files;
    Resources resources = getResources();
    /**
     * Thumbnail names. Their count is the item count, and position n is passed as the detail index
     * and as the context-menu item id.
     */
    String[] photoNames = resources.getStringArray(photoIndexResId);

    public PhotoAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      // Thumbnails come from the shared ImageCache instance for this context.
      this.imageLoader = ImageCache.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View inflatedView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
      return photoNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
      if (thumbnailHolder != null) {
        if (thumbnailHolder.thumbnail != null) {
          String photoName = photoNames[position];
          // Same asset folder as getPhotoPath, but with names from the thumbnail array.
          String photoPath = "Gallery80497/gallery_568173_182190_80497/"+photoName;
          ImageLoadCallback imgCallback = new ImageLoadCallback(
              thumbnailHolder.thumbnail, photoPath);

          // The tag records which path this recycled view is now waiting for.
          thumbnailHolder.thumbnail.setTag(photoPath);
          // A non-null result is a drawable that can be shown right away. On null the view is left
          // to imgCallback.
          BitmapDrawable photoThumbDrawable = imageLoader.loadDrawable(
              photoPath, imgCallback);

          if (photoThumbDrawable != null) {
            // Since the thumbnail views are recycled, we have to remove our
            // tag so it is not called back any longer
            thumbnailHolder.thumbnail.setImageDrawable(photoThumbDrawable);
            thumbnailHolder.thumbnail.setTag(null);
          }
        }
      }
    }



    /**
     * Each holder handles its item's tap and long-press, and reads the outer activity's flags and
     * thumbnail size.
     */
    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;

      public ThumbnailHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        // register context menu, if either wallpaper or share is
        // enabled.
        if (wallpaperEnabled || shareEnabled) {
          // The long-press menu is offered only when at least one of its actions is enabled.
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

        // Give every thumbnail the same fixed size instead of wrapping its content.
        if (thumbnail != null) {
          thumbnail.setLayoutParams(
              new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public void onClick(View v) {
        // Position at tap time; it can be NO_POSITION while the adapter is changing.
        int photoIndex = getAdapterPosition();
        try {
          // The detail activity is looked up by name; if the class cannot be loaded, the tap does
          // nothing.
          Class photoActivityClass = Class.forName(
              "brasano.smoky.eyes.app.Gallery80497_Content");
          Intent contentActivityIntent = new Intent(Gallery80497.this, photoActivityClass);
          // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking a
          // new one.
          contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          contentActivityIntent.putExtra("index_position", photoIndex);
          Navigator.navigate(Gallery80497.this, contentActivityIntent);
        } catch (ClassNotFoundException e) {
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu contextMenu, View view,
                                      ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The adapter position becomes each entry's item id and the action becomes its group id (1
        // wallpaper, 3 share); onContextItemSelected decodes them that way.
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

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Uses the position saved before the request, because the callback carries no item.
          setAsWallpaper(pendingItemId);
        }
        return;
      }
      default: {
        // Other request codes go to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }

  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast once per pending direct
   * write, then clears the flag.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
