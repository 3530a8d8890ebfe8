/*
 * Shows the bundled photo assets as a grid of square thumbnails and lets the user open a photo,
 * set it as wallpaper or share it. onCreate sizes the thumbnails from the display, registers a
 * wallpaper-changed receiver and attaches a PhotoAdapter, which reads thumbnail names from one
 * string array while the wallpaper and share actions read full-size paths from a second array at
 * the same position. A long press builds a context menu whose item id is the adapter position and
 * whose group id picks the action, and onContextItemSelected dispatches on both. The wallpaper
 * action may first ask for storage permission, parking the position in pendingItemId until
 * onRequestPermissionsResult resumes it. applyWallpaper either streams the asset into
 * WallpaperManager, setting wallpaperPending so WallpaperReceiver can confirm success, or exports
 * the file and offers it to a "set as" chooser.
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
import android.content.res.AssetManager;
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

public class Gallery80492 extends AndromoActivity {
   protected RecyclerView recyclerView;
   protected RecyclerView.LayoutManager layoutManager;

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Binds each entry of the thumbnail index array to a ThumbnailHolder; the name array is read
    * once when the adapter is built, so the item count stays fixed for the adapter's life.
    */
   public final class PhotoAdapter extends RecyclerView.Adapter {
      private ImageCache imageLoader = null;
      private Context context;
      private final LayoutInflater inflater;
      int photoArrayRes = R.array.Gallery80492_photo_index_files;
      /**
       * Field initializers run before the constructor body and call the outer activity's
       * getResources, so the adapter can only be built once the activity has its resources, as it
       * is in onCreate.
       */
      Resources resources = getResources();
      String[] photoNames = resources.getStringArray(photoArrayRes);

      public PhotoAdapter(Context context) {
         this.context = context;
         inflater = LayoutInflater.from(context);
         imageLoader = ImageCache.getInstance(context);
      }

      @Override
      public final int getItemCount() {
         return photoNames.length;
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
         ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
         if(viewHolder != null && viewHolder.thumbnail != null) {
            // The path is relative to the assets root and serves both as the cache key and as the
            // view tag.
            String path = "Gallery80492/gallery_568173_182190_80492/" + photoNames[pos];
            ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, path);
            // The tag records which path this view is waiting for; when the cache hands back a
            // drawable at once, the tag is cleared below.
            viewHolder.thumbnail.setTag(path);

            // A non-null result is shown directly; on null the view keeps its tag and is left to
            // the callback passed in.
            BitmapDrawable bitmap = imageLoader.loadDrawable(path, callback);
            if(bitmap != null) {
               viewHolder.thumbnail.setImageDrawable(bitmap);
               viewHolder.thumbnail.setTag(null);
            }
         }
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
         // Inflates with the parent's context rather than the adapter's stored inflater;
         // attachToRoot is false because the RecyclerView adds the view itself.
         View itemView = LayoutInflater.
                 from(viewGroup.getContext()).
                 inflate(R.layout.index_grid_entry, viewGroup, false);
         return new ThumbnailHolder(itemView);
      }

      public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;

         public ThumbnailHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            // The context menu listener is attached only when at least one of the two actions is
            // available, so with both disabled a long press opens no menu.
            if (wallpaperAllowed || shareAllowed) {
               itemView.setOnCreateContextMenuListener(this);
            }
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

            if(thumbnail != null) {
               // thumbnailSize is final by the time any holder exists, because onCreate computes
               // it before creating the adapter.
               thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }
         }

         @Override
         public final void onClick(View v) {
            int position = getAdapterPosition();
            try {
               // The detail activity is looked up by name at runtime; if the class cannot be
               // loaded, the click does nothing.
               Class<?> targetClass = Class.forName("brasano.smoky.eyes.app.Gallery80492_Content");
               Intent intent = new Intent(Gallery80492.this, targetClass);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               // The detail screen receives the tapped position under index_position, which
               // assumes it orders its photos the same way as the index array.
               intent.putExtra("index_position", position);
               Navigator.navigate(Gallery80492.this, intent);
            } catch(ClassNotFoundException e) {
               // detail activity not present; ignore the click
            }
         }

         @Override
         public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // The position goes in as the menu item id and comes back through getItemId in
            // onContextItemSelected; group 1 means wallpaper and group 3 means share.
            int i = getAdapterPosition();
            contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperAllowed) {
               contextMenu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareAllowed) {
               contextMenu.add(3, i, 0, R.string.photo_context_menu_share);
            }
         }
      } //end of ThumbnailHolder
   }

   private Uri exportPhoto(int pos, boolean isWallpaper) {
      File outputFile = null;
      Uri outputUri = null;
      String filePath = getPhotoAssetPath(pos);

      if (!"".equals(filePath)) {

         Uri assetUri = Uri.parse(filePath);
         if (assetUri != null) {

            String photoFileName = assetUri.getLastPathSegment();
            // For an asset path ending in photo.jpg, the name is photo.jpg and the extension taken
            // from the last dot is .jpg.
            String photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
            if (isWallpaper) {
               if (photoFileName != null && !"".equals(photoFileName)) {
                  photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                  // Wallpaper exports keep the original extension but are renamed, so repeated
                  // exports become wallpaper.jpg, wallpaper1.jpg and so on.
                  photoFileName = "wallpaper";
               } else {
                  photoFileName = "wallpaper";
                  photoFileExt = ".jpg";
               }
            } else {
               if (photoFileName == null || "".equals(photoFileName)) {
                  photoFileName = "image";
                  photoFileExt = ".jpg";
               }
            }

            File storageDir;
            // getExternalStoragePublicDirectory exists from API 8; older devices build the same
            // Pictures path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Smoky Eyes");
            } else {
               storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Smoky Eyes");
            }
            if (!storageDir.exists()) {
               // mkdirs also creates any missing parent folders.
               storageDir.mkdirs();
            }
            String targetDir = storageDir.getAbsolutePath();
            String outputLocation = null;
            if (targetDir != null) {
               outputLocation = uniqueFilePath(targetDir, photoFileName, photoFileExt);
            }
            if (outputLocation != null) {
               outputUri = Uri.parse(outputLocation);
               if (outputUri != null) {
                  outputFile = new File(outputUri.getPath());
               }
            }
            if (outputFile != null) {
               try {
                  // AssetManager.openFd works only for assets stored uncompressed in the package;
                  // otherwise it throws an IOException, which is caught below and the scan is
                  // skipped.
                  AssetFileDescriptor fdin = getResources().getAssets().openFd(filePath);
                  copyAsset(fdin, outputFile);
                  // The scan broadcast makes the new file visible to gallery apps and gives
                  // applyWallpaper a MediaStore row to look up by path.
                  Intent mediaintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                  this.sendBroadcast(mediaintent);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }
      }
      return outputUri;
   }

   /**
    * Maps a position to its full-size asset path; an empty array entry yields an empty string,
    * which every caller treats as "no photo". pos must lie within the array.
    */
   private String getPhotoAssetPath(int pos) {
      String[] photoArray = getResources().getStringArray(R.array.Gallery80492_photo_files);
      String filePath = "";
      if (!"".equals(photoArray[pos])) {
         filePath = "Gallery80492" + "/" + "gallery_568173_182190_80492" + "/" + photoArray[pos];
      }
      return filePath;
   }

   private static String uniqueFilePath(String dir, String name, String ext) {
      String fileName = name + ext;
      File file = new File(dir, fileName);
      int inc = 0;

      while (file.exists()) {
         inc++;
         fileName = name + inc + ext;
         file = new File(dir, fileName);
      }
      return "file://" + dir + File.separator + fileName;
   }

   /**
    * Streams the asset into outFile in 8 KB chunks, closing both streams in finally; every
    * IOException is printed and then rethrown so the caller's catch still sees it.
    */
   private static void copyAsset(AssetFileDescriptor assetfd, File outFile) throws IOException {
      BufferedOutputStream out = null;
      BufferedInputStream in = null;

      try {
         byte[] buff = new byte[8192];
         in = new BufferedInputStream(assetfd.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(outFile));
         int read;
         while ((read = in.read(buff)) != -1) {
            out.write(buff, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               e.printStackTrace();
               throw e;
            }
         }
         if (out != null) {
            try {
               out.close();
            } catch (IOException e) {
               e.printStackTrace();
               throw e;
            }
         }
      }
   }

   /**
    * Sets the photo at pos as wallpaper by one of two routes, and does nothing if wallpaper
    * support is off or the position has no asset path.
    */
   private void applyWallpaper(int pos) {
      if(wallpaperAllowed) {
         // The direct route is taken only below Gingerbread when the helper does not prefer a
         // chooser; every other case exports the file first.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                 !WallpaperHelper.prefersChooser()) {
            String filePath = getPhotoAssetPath(pos);
            if (!"".equals(filePath)) {
               try {
                  // Raised before the write so the wallpaper-changed broadcast triggers the
                  // success toast; lowered on failure so that toast cannot appear.
                  wallpaperPending = true;
                  AssetManager assetManager = getResources().getAssets();
                  InputStream fileStream = assetManager.open(filePath);
                  WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                  try {
                     wallpaperManager.setStream(fileStream);
                  } finally {
                     // The stream is closed even when setStream throws; the exception still
                     // reaches the outer catch.
                     fileStream.close();
                  }
               } catch (IOException e) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         } else {
            // export the photo and offer it to a "set as" chooser
            if (wallpaperAllowed) {
               String filePath = getPhotoAssetPath(pos);
               if (!"".equals(filePath)) {
                  // wallpaperAllowed is true on this path, so the export always uses the wallpaper
                  // file name.
                  Uri fileUri = exportPhoto(pos, wallpaperAllowed);
                  File destFile = new File(fileUri.getPath());
                  String absoluteFilePath = destFile.getAbsolutePath();
                  Uri contentUri = null;

                  //query image id and uri by image path
                  Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{android.provider.MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absoluteFilePath}, null);
                  // The row is looked up by the DATA column path; if the scan started by the
                  // export has not finished, no row exists yet and one is inserted below.
                  if(cursor != null && cursor.moveToFirst()) {
                     int imgid = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                     contentUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imgid));
                  } else {
                     if (destFile.exists()) {
                        // no media store entry yet, insert one
                        ContentValues values = new ContentValues();
                        values.put(android.provider.MediaStore.Images.Media.DATA, absoluteFilePath);
                        // insert returns the URI of the new MediaStore row, which the chooser
                        // intent then points at.
                        contentUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                     }
                  }
                  if (cursor != null) {
                     cursor.close();
                  }
                  if(contentUri != null) {
                     //if there's a corresponding media store entry, create the intent
                     Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                     // ACTION_ATTACH_DATA with an image type lists apps that can use the picture,
                     // such as for setting a wallpaper; the mimeType extra repeats the type for
                     // receivers that read it from extras.
                     attachIntent.setDataAndType(contentUri, "image/*");
                     attachIntent.putExtra("mimeType", "image/*");

                     Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                     // NEW_TASK lets the chosen app run in its own task.
                     chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     try {
                        startActivity(chooser);
                     } catch (ActivityNotFoundException e) {
                        //if there are no image editing apps installed, fall back to the plain wallpaper setting
                        if (WallpaperHelper.hasWallpaperChooser()) {
                           // With no matching app, the system wallpaper chooser comes first; only
                           // without one does the code fall back to the same direct stream write
                           // as the first route.
                           WallpaperHelper.openWallpaperChooser(this);
                        } else {
                           try {
                              if (!"".equals(filePath)) {
                                 try {
                                    wallpaperPending = true;
                                    AssetManager assetManager = getResources().getAssets();
                                    InputStream fileStream = assetManager.open(filePath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                       wallpaperManager.setStream(fileStream);
                                    } finally {
                                       fileStream.close();
                                    }
                                 } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                 }
                              }
                           } catch(NullPointerException ex) {
                              // ignored
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Both sizes are set in onCreate from the display; thumbnailSize is the square side in pixels
    * used by every holder.
    */
   private int thumbnailSize = 0;
   private int columnCount = 0;
   /**
    * Fixed at 1, so the screen always builds a grid with spacing; 0 or any other value would give
    * a plain list.
    */
   private int layoutType = 1; // 0 == list; 1 == grid

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      // Starts as handled and is replaced only when the item falls through to the superclass.
      boolean handled = true;
      int i = item.getItemId();
      // A menu built while the holder had no position falls through to the superclass.
      if (i != RecyclerView.NO_POSITION) {
         switch (item.getGroupId()) {
            case 1:
               /* Set as wallpaper passed here */
               if(wallpaperAllowed) {
                  // The request code and position are kept so onRequestPermissionsResult can
                  // resume the same action; code 2 matches the case handled there.
                  pendingRequestCode = 2;
                  pendingItemId = i;
                  if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                     // With a rationale, only the dialog's OK button sends the permission request;
                     // Cancel closes the dialog and the wallpaper is not applied.
                     if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //request permission with rationale
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                              switch (which) {
                                 case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(
                                            Gallery80492.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            pendingRequestCode);
                                    break;
                              }
                           }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setNegativeButton(android.R.string.cancel, listener).setPositiveButton(android.R.string.ok, listener).create().show();
                     } else {
                        //request permission without rationale
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                     }
                  } else {
                     // Permission is already held, so the wallpaper is applied without asking.
                     applyWallpaper(pendingItemId);
                  }
               }
               break;

            case 2:
               //unused
               break;

            case 3:
               /* Share photo passed here */
               if(shareAllowed) {
                  String sharedContentUri = "";
                  Intent shareIntent = null;

                  if (shareAllowed) {
                     shareIntent = new Intent(Intent.ACTION_SEND);
                     shareIntent.setType("image/jpeg");
                     String filePath = getPhotoAssetPath(i);
                     if (!"".equals(filePath)) {
                        // The stream points at a content URI made of a fixed provider authority
                        // plus the asset path, so the receiving app reads the asset through that
                        // provider without any export or storage permission; the type stays
                        // image/jpeg whatever the extension.
                        sharedContentUri = "content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + filePath;
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sharedContentUri));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                     } else {
                        // An empty path means no photo, so nothing is started.
                        shareIntent = null; //override if empty file string
                     }
                  }
                  if (shareIntent != null) {
                     startActivity(shareIntent);
                  }
               }
               break;

            default:
               // Groups other than 1, 2 and 3 go to the superclass.
               handled = super.onContextItemSelected(item);
         }
      } else {
         handled = super.onContextItemSelected(item);
      }
      return handled;
   }

   /**
    * Evaluated once per activity instance; the holders and the context menu read it to decide
    * which actions to offer.
    */
   private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
   private boolean shareAllowed = true;
   /**
    * Hold the request code and position between asking for permission and the result arriving.
    */
   int pendingRequestCode;
   private int pendingItemId;
   /**
    * Set true only around a direct WallpaperManager write; the receiver or a failed write sets it
    * back to false. The chooser route leaves it unchanged.
    */
   private boolean wallpaperPending = false;
   /**
    * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on the
    * same instance.
    */
   private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

   @Override
   public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      switch (requestCode) {
         case 2:
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               //permission granted, set as wallpaper
               applyWallpaper(pendingItemId);
            }
            // A denied or cancelled request leaves the position parked and applies nothing.
            break;

         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   /**
    * Shows the success toast once per direct wallpaper write and then clears the flag, so later
    * wallpaper-changed broadcasts stay silent.
    */
   private final class WallpaperReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context context, Intent intent) {
         if (wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Registered before the layout is built so a write started from this screen is always
      // observed.
      this.registerReceiver(wallpaperReceiver, filter);

      if (calculatedColumnCount == -1) {
         calculatedColumnCount = ColumnCalculator.calculateColumnCount(this);
      }
      setToolbarTitle(R.string.Gallery80492_activity_title);
      recyclerView = (RecyclerView) findViewById(R.id.recycler);
      if (recyclerView != null) {
         WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         // The starting side is a third of the smaller display dimension, so at least three
         // squares fit across either side.
         thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
         columnCount = display.getWidth() / thumbnailSize;
         // Rounds the column count up when the width is not a whole multiple. A 1920x1080 display
         // gives 360, then 1920/360 = 5 < 5.33, so 6 columns. The size then shrinks to 1920/6 = 320
         // so the columns fill the width exactly.
         if (columnCount < (double) display.getWidth() / thumbnailSize) {
            columnCount += 1;
         }
         thumbnailSize = display.getWidth() / columnCount;

         recyclerView.setHasFixedSize(true);

         // With layoutType 1 the grid uses the column count computed above; 0 or any other value
         // gives a single-column list.
         switch (layoutType) {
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
         // Created only after thumbnailSize has its final value, because each holder reads it when
         // built.
         adapter = new PhotoAdapter(this);
         if (layoutType == 1) {
            // Spacing is added only for the grid, since the list layout has no columns to
            // separate.
            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
         }
         recyclerView.setAdapter(adapter);
      }
      // The ad is loaded into its own container even when the recycler view is missing.
      AdLoader.loadAd(this,
         (LinearLayout) findViewById(R.id.contentAdLayout));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Unregistering here balances the registration in onCreate; without it the receiver would
      // stay tied to a destroyed activity.
      this.unregisterReceiver(wallpaperReceiver);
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
      // Supplies the layout that holds the recycler and the ad container read in onCreate.
      setContentView(R.layout.photo_index_main);
   }

   @Override
   protected boolean isParentReachable() {
      // Uses the shared static checker with the material key to decide whether a parent screen can
      // be reached.
      return parentChecker.isReachable(this, "material");
   }

   @Override
   protected boolean isDetailActivity() {
      return false;
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo Index";
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   @Override
   public String[] getParentClassNamesArray() {
      // The parent screens are named by class in a string resource array rather than in code.
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   /**
    * -1 marks the count as not yet computed; onCreate fills it from ColumnCalculator once per
    * instance.
    */
   int calculatedColumnCount = -1;
   private int lastIndex = -1;
   PhotoAdapter adapter;
   private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
}
