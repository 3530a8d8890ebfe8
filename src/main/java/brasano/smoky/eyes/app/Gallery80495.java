/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen on tap, and offers
 * a long-press menu to set a photo as wallpaper or share it. onCreate sizes square cells from the
 * display and attaches ThumbnailAdapter, whose holders build the context menu using the adapter
 * position as item id and an action group (1 for wallpaper, 3 for share). onContextItemSelected
 * dispatches on that group; wallpaper first needs write-storage permission, so the position waits
 * in pendingMenuPosition until applyWallpaper runs, either at once or from
 * onRequestPermissionsResult. applyWallpaper either streams the asset into WallpaperManager or
 * copies it to public Pictures storage and offers it through an attach-data chooser. The
 * wallpaperSetPending flag is shared with a receiver that is registered in onCreate and
 * unregistered in onDestroy, and that shows a success toast after a direct write.
 */
package brasano.smoky.eyes.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery80495 extends AndromoActivity {
  /**
   * Static, so a single checker is shared by every instance of this activity.
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
  ThumbnailAdapter adapter;
  int calculatedColumnCount = -1;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Holds the photo chosen from the context menu across the asynchronous permission request, so
   * the result callback knows which photo to apply.
   */
  private int pendingMenuPosition;
  private int selectedIndex = -1;

  // If device supports setting a wallpaper, set this to true.
  private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
  private boolean canShare = true;

  /**
   * Read by the rationale dialog's OK listener when it finally requests permission; set to 2 so
   * the result lands in the case handled by onRequestPermissionsResult.
   */
  int permissionRequestCode;

  /**
   * True only while a direct WallpaperManager write is in flight or just done; the receiver toasts
   * and clears it, and failed writes reset it.
   */
  private boolean wallpaperSetPending = false;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * thumbnailSize and columnCount are computed in onCreate; ThumbnailHolder reads thumbnailSize
   * for every cell it creates.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects the grid layout and spacing decoration; 0 or any other value gives a single-column
   * list.
   */
  private int layoutStyle = 1;

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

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
    boolean result;
    // onCreateContextMenu stores the adapter position as the item id, while the group id carries
    // the chosen action.
    final int index = item.getItemId();
    // NO_POSITION is what getAdapterPosition reports for a holder without a current position; such
    // items are passed to the superclass untouched.
    if (index != RecyclerView.NO_POSITION)
      switch (item.getGroupId()) {
        case 1:
          if (canSetWallpaper) {
            // Set before any branch so the dialog listener below asks with the same code 2 that
            // onRequestPermissionsResult expects.
            permissionRequestCode = 2;
            pendingMenuPosition = index;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                              != PackageManager.PERMISSION_GRANTED) {
              // When the platform says a rationale is due, an explanation dialog is shown first
              // and permission is requested only if the user taps OK.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int which) {
                    // One listener serves both buttons; only the positive button requests
                    // permission, so Cancel leaves the wallpaper unapplied.
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(
                          Gallery80495.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                          permissionRequestCode
                        );
                      default:
                        break;
                    }
                  }
                };

                android.support.v7.app.AlertDialog.Builder builder =
                  new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .setPositiveButton(android.R.string.ok, listener);
                builder.create().show();
              } else {
                ActivityCompat.requestPermissions(
                  this,
                  new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2
                );
              }
            } else {
              // Permission already held, so the wallpaper is applied straight away.
              applyWallpaper(pendingMenuPosition);
            }
          }
          // Returns true even when wallpaper is unsupported, so the menu event is consumed either
          // way.
          result = true;
          break;
        // onCreateContextMenu adds only groups 1 and 3; group 2 is consumed without any action.
        case 2:
          result = true;
          break;
        case 3:
          if (canShare) {
            Intent shareIntent = null;
            if (canShare) {
              shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");

              // An empty path means the photo's entry in the array is blank, so no share intent is
              // built.
              String assetPath = getAssetPath(index);
              if (!"".equals(assetPath)) {
                // The asset path is appended to a content URI whose authority names a
                // FileAssetProvider in this package, so the receiving app fetches the image
                // through that provider rather than through a file path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                        "content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + assetPath));
                // Wrapping in a chooser makes the user pick the target app each time.
                shareIntent = Intent.createChooser(
                        shareIntent, getString(R.string.share_using));
              } else {
                shareIntent = null;
              }
            }

            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          result = true;
          break;
        default:
          result = super.onContextItemSelected(item);
      }
    else
      result = super.onContextItemSelected(item);
    return result;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the activity's whole lifetime, not just while resumed, so the broadcast is
    // still caught while another app's screen is in front.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    if (calculatedColumnCount == -1) {
      calculatedColumnCount = ColumnCalculator.calculateColumnCount(this);
    }

    setToolbarTitle(R.string.Gallery80495_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);
      Display display = manager.getDefaultDisplay();

      // At least three thumbnails across the shorter side.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

      // How many columns?
      columnCount = display.getWidth() / thumbnailSize;
      // Account for the inevitable wasted space by adding one back.
      if (columnCount < (double)display.getWidth() / thumbnailSize) {
        columnCount += 1;
      }

      // Now recalculate the column size.
      thumbnailSize = display.getWidth() / columnCount;

      // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
      // relayout of itself on updates.
      recyclerView.setHasFixedSize(true);

      switch (layoutStyle) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);

      // Created after thumbnailSize is final, because every holder sizes its image view from it.
      adapter = new ThumbnailAdapter(this);
      if (layoutStyle == 1) {
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(this));
      }
      recyclerView.setAdapter(adapter);
    }

    // Runs whether or not the recycler view was found in the layout.
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registerReceiver call in onCreate; a receiver left registered would leak the
    // destroyed activity.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // grantResults is empty when the request was interrupted; only one permission is asked
        // for, so only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pendingMenuPosition);
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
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

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  private final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      // The broadcast fires for any wallpaper change; the flag limits the toast to changes
      // following this activity's own direct write. The attach-data path never sets it, so
      // wallpapers set through the chooser get no toast here.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  private void applyWallpaper(int index) {
    if (!canSetWallpaper) return;

    // The direct stream write is used only below Gingerbread and only when the helper does not
    // prefer a chooser; every other case copies the file and hands it to another app.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
        && !WallpaperHelper.prefersChooser()) {
      String assetPath = getAssetPath(index);
      if (!"".equals(assetPath)) {
        // Set before the write so that a broadcast arriving during setStream still finds it true.
        wallpaperSetPending = true;

        // Legacy wallpaper saving. Use stream approach.
        try {
          InputStream istream = getResources().getAssets().open(assetPath);
          try {
            WallpaperManager.getInstance(this).setStream(istream);
          } finally {
            istream.close();
          }
        } catch (IOException e) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      // Second generation wallpaper saving. Use intent approach.
      if (canSetWallpaper) {
        String assetPath = getAssetPath(index);
        if (!"".equals(assetPath)) {
          // Save the photo to wallpaper path, and run the attach intent.
          Uri savedUri = saveImageToGallery(index, canSetWallpaper);
          File file = new File(savedUri.getPath());
          String filePath = file.getAbsolutePath();
          Uri imageUri = null;

          // Looks up an existing MediaStore row by exact file path; a found row id becomes a
          // content URI, otherwise a new row is inserted if the file exists, so the receiving app
          // always gets a content URI.
          Cursor cursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.MediaColumns._ID},
              MediaStore.MediaColumns.DATA + "=? ",
              new String[]{filePath}, null);
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          // Closed on both the found and not-found paths.
          if (cursor != null) {
            cursor.close();
          }

          if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            // The MIME type is given both as the intent's data type and as a separate "mimeType"
            // extra.
            intent.putExtra("mimeType", "image/*");

            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chosen app start in its own task instead of inside this one.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
              startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
              if (WallpaperHelper.hasWallpaperChooser()) {
                WallpaperHelper.openWallpaperChooser(this);
              } else {
                try {
                  if (!"".equals(assetPath)) {
                    wallpaperSetPending = true;

                    // Legacy wallpaper saving. Use stream approach.
                    InputStream istream = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(istream);
                    } finally {
                      istream.close();
                    }
                  }
                } catch (IOException ioe) {
                  wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } catch (NullPointerException npe) {
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * For a wallpaper the copy is named "wallpaper" plus the original extension, e.g. photo.jpg
   * gives wallpaper.jpg, then wallpaper1.jpg; otherwise the original name is kept. A copy failure
   * is only logged and the URI is still returned.
   */
  private Uri saveImageToGallery(int index, boolean forWallpaper) {
    String assetPath, uniquePrefix, uniqueSuffix;
    Uri imageUri;
    File directory, file;

    imageUri = null;
    file = null;
    assetPath = getAssetPath(index);
    if (!"".equals(assetPath)) {
      imageUri = Uri.parse(assetPath);
      if (imageUri != null) {
        // Come up with a suitable filename.
        String imageFilename = imageUri.getLastPathSegment();
        // Takes everything from the last dot of the last path segment, e.g. "folder/photo.jpg"
        // gives ".jpg".
        uniqueSuffix = imageFilename.substring(imageFilename.lastIndexOf("."));
        if (forWallpaper) {
          if (imageFilename == null || "".equals(imageFilename)) {
            imageFilename = "wallpaper";
            uniqueSuffix = ".jpg";
          } else {
            uniqueSuffix = imageFilename.substring(imageFilename.lastIndexOf("."));
            imageFilename = "wallpaper";
          }
        } else {
          if (imageFilename == null || "".equals(imageFilename)) {
            imageFilename = "image";
            uniqueSuffix = ".jpg";
          }
        }
        // The name without extension, which uniqueFilePath numbers if a file already exists.
        uniquePrefix = imageFilename;

        // Ensure the filename is unique when we write to shared external storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES), File.separator + "Smoky Eyes");
        } else {
          directory = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "Pictures"
                  + File.separator + "Smoky Eyes");
        }
        if (!directory.exists()) {
          // mkdirs also creates any missing parent directories.
          directory.mkdirs();
        }

        String uniqueFilePath = directory.getAbsolutePath();
        if (uniqueFilePath != null) {
          uniqueFilePath = uniqueFilePath(uniqueFilePath, uniquePrefix, uniqueSuffix);
        }

        if (uniqueFilePath != null) {
          imageUri = Uri.parse(uniqueFilePath);

          if (imageUri != null) {
            file = new File(imageUri.getPath());
          }
        } else {
          imageUri = null;
        }

        if (file != null) {
          try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
            copyStream(afd, file);

            // Asks the media scanner to index the new file; sent only after copyStream returns,
            // since an exception skips this line.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
      }
    }
    return imageUri;
  }

  private static String uniqueFilePath(String baseDirPath, String uniquePrefix, String uniqueSuffix) {
    String uniqueName;
    int uniqueNumber;
    File file;

    uniqueNumber = 0;
    uniqueName = uniquePrefix + uniqueSuffix;
    file = new File(baseDirPath, uniqueName);
    while (file.exists()) {
      ++uniqueNumber;
      uniqueName = uniquePrefix + uniqueNumber + uniqueSuffix;
      file = new File(baseDirPath, uniqueName);
    }

    return "file://" + baseDirPath + File.separator + uniqueName;
  }

  /**
   * Copies in 8192-byte chunks until read returns -1; errors are printed and rethrown so the
   * caller's catch sees them, and both streams are closed in the finally block.
   */
  private static void copyStream(AssetFileDescriptor sourceAsset, File targetFile) throws IOException {
    BufferedInputStream instr = null;
    BufferedOutputStream outstr = null;

    try {
      final byte[] buffer = new byte[8192];
      int len;
      // The asset descriptor's input stream covers only that asset's bytes within the package
      // file.
      instr = new BufferedInputStream(sourceAsset.createInputStream());
      outstr = new BufferedOutputStream(new FileOutputStream(targetFile));
      while ((len = instr.read(buffer)) != -1)
      {
        outstr.write(buffer, 0, len);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (instr != null) instr.close();
        if (outstr != null) outstr.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  /**
   * Maps a position to its full-size asset path using the photo_files array, while thumbnails come
   * from photo_index_files; both are addressed by the same position and share the same folder
   * prefix. A blank entry yields an empty string, which every caller checks.
   */
  private String getAssetPath(int index) {
    String assetPath = "";

    String[] photoFiles = getResources().getStringArray(R.array.Gallery80495_photo_files);
    if (!"".equals(photoFiles[index])) {
      assetPath = "Gallery80495/gallery_568173_182190_80495/" + photoFiles[index];
    }

    return assetPath;
  }

  public final class ThumbnailAdapter
      extends RecyclerView.Adapter {
    private ImageCache imageLoader = null;
    private Context context;
    private final LayoutInflater inflater;

    /**
     * The number of entries in this array sets the number of grid items.
     */
    int photoArrayId = R.array.Gallery80495_photo_index_files;
    String[] photoFileNames;
    Resources resources;

    public ThumbnailAdapter(Context context) {
      resources = getResources();
      photoFileNames = resources.getStringArray(photoArrayId);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);
    }

    @Override
    public final int getItemCount() {
      return photoFileNames.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
      if (holder != null && holder.thumbnail != null) {
        // The view is tagged with the file name before loading; if the cache returns a drawable at
        // once, it is shown directly and the tag is cleared.
        String fileName = "Gallery80495/gallery_568173_182190_80495/" + photoFileNames[position];
        ImageLoadCallback callback = new ImageLoadCallback (holder.thumbnail, fileName);
        holder.thumbnail.setTag(fileName);

        BitmapDrawable bitmap = imageLoader.loadDrawable(fileName, callback);
        if (bitmap != null) {
          holder.thumbnail.setImageDrawable(bitmap);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      Context context = viewGroup.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated with the parent so its layout params resolve, but not attached, because the
      // RecyclerView attaches it itself.
      View entry = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);

      return new ThumbnailHolder(entry);
    }

    public final class ThumbnailHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;

      public ThumbnailHolder(View view) {
        super(view);
        view.setOnClickListener(this);

        // The context menu is only wired up when at least one of its actions is available.
        if (canSetWallpaper || canShare) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Each thumbnail is forced to a square of thumbnailSize on both sides.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                  thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View view ) {
        // The position goes to the detail activity as "index_position"; the class is loaded by
        // name, and if it cannot be found the tap does nothing.
        int index = getAdapterPosition();
        Intent intent;
        try {
          Class<?> clazz = Class.forName("brasano.smoky.eyes.app.Gallery80495_Content");
          intent = new Intent(Gallery80495.this, clazz);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra(
                  "index_position",
                  index
          );
          Navigator.navigate(Gallery80495.this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // The position becomes each item's id so onContextItemSelected knows the photo, while
        // groups 1 and 3 select wallpaper or share.
        final int index = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {
          menu.add(3, index, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
