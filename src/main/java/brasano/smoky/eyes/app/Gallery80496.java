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
import java.io.OutputStream;

public class Gallery80496 extends AndromoActivity {

	/**
	 * -1 means the column count has not been calculated yet.
	 */
	int calculatedColumnCount = -1;
	
	private static ParentChecker parentChecker = new ParentChecker();
	
	/**
	 * The RecyclerView item adapter
	 */
	ThumbnailAdapter adapter;
	
	/**
	 * Currently unused.
	 */
	private int lastIndex = -1;
	
	/**
	 * True if setting a photo as wallpaper is offered.
	 */
	private boolean canSetWallpaper = (DeviceCapabilities.isWallpaperUnsupported() == false);
	
	/**
	 * True if sharing a photo is offered.
	 */
	private boolean canShare = true;

	/**
	 * True while we are trying to set the wallpaper.
	 * Flag gets cleared after we have the result.
	 */
	private boolean wallpaperPending = false;
	
	int permissionRequestCode;
	
	/** The last photo item chosen (e.g. as a wallpaper). */
	private int pendingItemId;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/** Individual thumbnail size. */
	private int thumbSize = 0;
	
	/** Number of grid columns. */
	private int spanCount = 0;
	
	/** Layout mode: 0 is list, 1 is grid. */
	private int layoutMode = 1;
	
	/** RecyclerView. */
	protected RecyclerView recyclerView;
	
	/** The used layout manager. */
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Copy given asset item to pictures flder.
	 * @param itemId The photo item identifier.
	 * @param forWallpaper When true, the resulting file uses "wallpaper" as its base name.
	 * @return The Uri of the destination file, or null if the photo has no path.
	 */
	private Uri copyAssetToPictures(final int itemId, boolean forWallpaper) {
		Uri theUri = null;
		
		// First get the wallpaper picture path	which we need to copy to a local file so we can use ACTION_ATTACH_DATA
		String result = getPhotoPath(itemId);
		if (!"".equals(result)) {
			theUri = Uri.parse(result);
			if (theUri != null) {
				// First build the result file name that we use to copy the assest file to
				String destFolderName = "Smoky Eyes"; // Name of destination sub-folder
				
				String fileName = theUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "photo3.png" gives ".png".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				
				if (forWallpaper) {
					// If we could not get the fileName from the URI then use some default value
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						// Only the base name is replaced; "photo3.png" becomes "wallpaper" +
						// ".png".
						fileName = "wallpaper";
					}
				} else {
					// If we could not get the fileName from the URI then use some default value
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				
				File destFolder = null;
				// getExternalStoragePublicDirectory exists from API 8. Older releases build the
				// same Pictures path by hand.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					destFolder = new File(storagePath, File.separator + destFolderName);
				} else {
					destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + destFolderName);
				}
				 
				if (!destFolder.exists()) {
					destFolder.mkdirs();
				}
				
				String destUriString = destFolder.getAbsolutePath();
				if (destUriString != null) {
					// Determine a unique file name at that destination path
					destUriString = uniqueFileUri(destUriString, fileName, fileExtension);
				}
				
				File localOutputFile = null;
				if (destUriString != null) {
					// Convert the Uri with special "file://" scheme into a File so we can use that
					theUri = Uri.parse(destUriString);
					if (theUri == null) {
						localOutputFile = null;
					} else {
						localOutputFile = new File(theUri.getPath());
					}
				} else {
					theUri = null;
				}
				
				// Copy the asset file to the local filesystem
				if (localOutputFile != null) {
					AssetManager assetManager = getResources().getAssets();
					try {
						// openFd works only for assets stored uncompressed in the package.
						// Otherwise it throws, and no copy is made.
						AssetFileDescriptor fileAssetFileDescriptor = assetManager.openFd(result);
		
						// Copy input stream to the local output file
						copyStream(fileAssetFileDescriptor, localOutputFile);
		
						// Inform media scanner that we added another file
						sendBroadcast(
								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, theUri));
		
					} catch (IOException exception) {
						exception.printStackTrace();
					}
				}
			}
		}
		
		return theUri;
	}

	/**
	 * Get the photo path.
	 * @param photoId Zero based photo index.
	 * @return The photo asset path.
	 */
	private String getPhotoPath(int photoId) {
		String result = "";
	
		String[] photoFileNames = getResources().getStringArray(R.array.Gallery80496_photo_files);
		// A blank file name leaves the result empty, and callers skip such photos.
		if (!"".equals(photoFileNames[photoId])) {
			result = "Gallery80496/gallery_568173_182190_80496/" + photoFileNames[photoId];
		}
	
		return result;
	}
	
	/**
	 * Determine next available file name to handle potential multiple "wallpaper.jpg", "wallpaper1.jpg", ... files.
	 * @param path The location path, e.g. "/sdcard/Pictures/MyFolder"
	 * @param baseName The file name without file extension, e.g. "wallpaper", "image", ...
	 * @param fileExtension The file extension, e.g. ".jpg", ".png", ...
	 * @return Resulting Uri string which can be used to retrieve the file using Uri.getPath() and Uri.parse(resultUri.getPath()).
	 */
	private static String uniqueFileUri(String path, String baseName, String fileExtension) {
		int fileIndex = 0;
		String fileName = baseName + fileExtension;
		File file = new File(path, fileName);

		// Probes baseName, baseName1, baseName2, ... until a name is free, so an existing copy is
		// never overwritten.
		while (file.exists()) {
			fileIndex++;
			fileName = baseName + fileIndex + fileExtension;
			file = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;
	}
	
	/**
	 * Copy stream using an AssetFileDescripter as source and the destination as File.
	 * 
	 * @param source Input file descriptor.
	 * @param destinationFile Output file.
	 * @throws IOException
	 */
	private static void copyStream(AssetFileDescriptor source, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int n = 0;

			// Open for input
			in = new BufferedInputStream(source.createInputStream());

			// Open for output
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			// read returns -1 at end of stream. Only n bytes are written because the last read may
			// fill the buffer partly.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException exception) {
			exception.printStackTrace();

			// Rethrown after logging so the caller's catch sees the failure.
			throw exception;
		} finally {
			// Both streams are closed on success and on failure.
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
	
	/**
	 * Apply the photo (e.g. as a wallpaper or it's contact photo).
	 */
	private void applyPhoto(int itemId) {

		// Check if setting the wallpaper is offered at all
		if (canSetWallpaper == false) {
			// Nothing to do
		}  else {
			// The direct stream path is used only before Gingerbread and when the helper does not
			// prefer attach data. Otherwise the asset is copied to shared storage, because
			// ACTION_ATTACH_DATA needs a Uri other apps can open.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (WallpaperHelper.prefersChooser() == false)) {
				// Set the wallpaper directly from the asset stream
				String result = getPhotoPath(itemId);
				if (!"".equals(result)) {
					try {
						InputStream stream;
	
						// Set before setStream so WallpaperReceiver shows the success toast when
						// ACTION_WALLPAPER_CHANGED arrives. It is cleared on failure so a later
						// unrelated change shows no toast.
						wallpaperPending = true;
						
						// open input stream for asset
						stream = getResources().getAssets().open(result);
						
						try {
							WallpaperManager.getInstance(Gallery80496.this).setStream(stream);
						} finally {
							stream.close();
						}
					} catch (IOException exception) {
						wallpaperPending = false;
						Toast.makeText(Gallery80496.this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (canSetWallpaper == true) {
				// First get the wallpaper picture path	which we need to copy to a local file so we can use ACTION_ATTACH_DATA
				String result = getPhotoPath(itemId);
				Uri theUri = null;
				if (!"".equals(result)) {
					// canSetWallpaper is true in this branch, so the copy is named "wallpaper",
					// "wallpaper1", and so on.
					theUri = copyAssetToPictures(itemId, canSetWallpaper);
					
					File localOutputFile = new File(theUri.getPath());
					String localOutputPath = localOutputFile.getAbsolutePath();
					
					ContentResolver cr = getContentResolver();
					// Looks up an existing MediaStore row for the copy by its absolute path, since
					// the scan broadcast may already have added it.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] {MediaStore.Images.ImageColumns._ID},
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] {localOutputPath}, null);

					// Make sure to also insert media store entry if not already exists
					if (cursor != null && cursor.moveToFirst()) {
						int imageId = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						// Builds the row's content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI +
						// "/42".
						theUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
										.valueOf(imageId));
					} else {
						// Check if we need to insert the item to media store first
						if (localOutputFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, localOutputPath);
							
							// Inserts a row carrying only the path. A null result leaves theUri
							// null, and the chooser is skipped.
							theUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							theUri = null;
						}
					}
					// Closed on both the found and the insert paths.
					if (cursor != null) {
						cursor.close();
					}
					
					if (theUri != null) {
						// When we get here we have a valid theUri ready to use for ACTION_ATTACH_DATA
						Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
						setAs.setDataAndType(theUri, "image/*");
						setAs.putExtra("mimeType", "image/*");
						
						// Prepare chooser for "Set as ..." and start chooser activity
						final String chooserMessage = getString(R.string.set_as_chooser_title);
						
						Intent chooser = Intent.createChooser(setAs, chooserMessage);
						
						// Start the chooser in a new task
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						// Try to start the chooser for this and catch that exception if thre is no applicable app
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException notFoundException) {
							// No app handles ACTION_ATTACH_DATA, so fall back to setting the wallpaper here
							if (WallpaperHelper.hasWallpaperChooser()) {
								WallpaperHelper.openWallpaperChooser(this);
							} else {
								try {
									if (!"".equals(result)) {
										try {
											InputStream stream;
				
											wallpaperPending = true;
											
											// open input stream for asset
											stream = getResources().getAssets().open(result);
											
											try {
												WallpaperManager.getInstance(Gallery80496.this).setStream(stream);
											} finally {
												stream.close();
											}
										} catch (IOException ioException) {
											wallpaperPending = false;
											Toast.makeText(Gallery80496.this,
													R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
													.show();
										}
									}
								} catch (NullPointerException nullPointerException) {
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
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
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this,
			"material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem contextMenuItem) {
		boolean superCallNeeded = false;
		int itemId = contextMenuItem.getItemId();
		// getAdapterPosition gives NO_POSITION when the holder has no position, so such items are left to
		// the superclass.
		if (itemId != RecyclerView.NO_POSITION) {
			switch (contextMenuItem.getGroupId()) {
				case 1:
					if (canSetWallpaper == true) {
						// The request code and pendingItemId are stored before asking, because
						// onRequestPermissionsResult only gets the code back. Both this field and
						// the literal 2 below must stay equal to case 2 there.
						permissionRequestCode = 2;
						pendingItemId = itemId;
						if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery80496.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Permission has not been granted yet.
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery80496.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								//Explain to the user why we need to write the permission.
								String message = getString(R.string.file_save_permission_request);
								
								DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE:
												// Request the permission after the explanation was accepted
												ActivityCompat.requestPermissions(Gallery80496.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
									
								};
								
								new android.support.v7.app.AlertDialog.Builder(Gallery80496.this)
									.setMessage(message)
									.setNegativeButton(android.R.string.cancel, buttonListener)
									.setPositiveButton(android.R.string.ok, buttonListener)
									.create()
									.show()
									;
							} else {
								// Request permission directly
								ActivityCompat.requestPermissions(Gallery80496.this, 
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
							}
						}
						else {
							// Permission is already available
							applyPhoto(pendingItemId);
						}
					}
					break;
				case 2:
					break;
				case 3:
					if (canShare == true) {
						Intent shareIntent = null;
						
						// Invoke share action (send)
						if (canShare == true) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							
							// Get the photo asset path for the given photo index
							String result = getPhotoPath(itemId);
							if (!"".equals(result)) {
								// Sharing streams the asset through a content Uri built from its
								// asset path. No copy to storage is made, so no storage permission
								// is asked for here.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + result));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						}
						
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					superCallNeeded = true;
			}
		} else {
			superCallNeeded = true;
		}

		// Returns true for handled groups; unknown groups and items without position go to the
		// superclass.
		return (superCallNeeded == true) ? super.onContextItemSelected(contextMenuItem) : true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy. The two must stay paired, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		// -1 marks the column count as not yet calculated.
		if (calculatedColumnCount == -1)
		{
			this.calculatedColumnCount = ColumnCalculator.calculateColumnCount(this);
		}
		
		setToolbarTitle(R.string.Gallery80496_activity_title);
		
		// RecyclerView related setup.
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Thumbs are a third of the shorter screen side, and the column count is rounded up so
			// whole columns fill the width. For 1080x1000: min(360, 333) = 333, 1080 / 333 = 3, 3
			// < 3.24 so 4 columns, then thumbSize = 1080 / 4 = 270. For 1080x1920: 360, exactly 3
			// columns, thumbSize stays 360.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbSize;
	        if (spanCount < display.getWidth() / (double)thumbSize) {
	            spanCount++;
	        }
	        // Recomputed so spanCount columns of thumbSize exactly span the display width, apart
	        // from the integer remainder.
	        thumbSize = display.getWidth() / spanCount;
	        
			recyclerView.setHasFixedSize(true);
	        
	        switch (layoutMode) {
	            case 1:
	                layoutManager = new GridLayoutManager(this, spanCount);
	                break;
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
	        }
			
			recyclerView.setLayoutManager(layoutManager);
	        
			adapter = new ThumbnailAdapter(this);
			// Spacing is added only in grid mode.
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			
	        recyclerView.setAdapter(adapter);
		}
		
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu optionsMenu) {
		return super.onCreateOptionsMenu(optionsMenu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean superCallNeeded = false;

		switch (menuItem.getItemId()) {
			default:
				superCallNeeded = true;
				break;
		}
		
		return (superCallNeeded == false) ? true : super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the item saved before the permission request, not anything from the
					// result.
					applyPhoto(pendingItemId);
				}
				break;
			}
			default:  {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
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

	/**
	 * RecyclerView item adapter.
	 */
	public final class ThumbnailAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;

		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
	
			public ThumbnailHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The context menu is hooked up only when at least one of its actions is offered.
				if ((canSetWallpaper == true) || (canShare == true)) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Every thumbnail is a square of the size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View view) {
				// This position becomes index_position for the content activity.
				int itemIndex = getAdapterPosition();
				
				Class<?> destinationClass = null;
			
				// Open detailed content activity
				try {
					// The target is looked up by name; if the class is absent, the click does
					// nothing.
					destinationClass = Class.forName("brasano.smoky.eyes.app.Gallery80496_Content");
					
					Intent contentActivityIntent = new Intent(Gallery80496.this, destinationClass);
					// If that activity is already in the task, the activities above it are cleared
					// and it is reused.
					contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					contentActivityIntent.putExtra("index_position", itemIndex);	// The index position inside the used array
				
					Navigator.navigate(Gallery80496.this, contentActivityIntent);
				} catch (ClassNotFoundException exception) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				
				int itemIndex = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (canSetWallpaper == true) {
					// The item id is the adapter position. onContextItemSelected passes it
					// straight to getPhotoPath as an array index, and the group id (1 wallpaper, 3
					// share) picks the action.
					menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare == true) {
					menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * Resource identifier for our photo index file asset.
		 */
		int photoArrayRes = R.array.Gallery80496_photo_index_files;
		/**
		 * Our context reference.
		 */
		private Context context;
		/**
		 * Layout inflater instance.
		 */
		private final LayoutInflater inflater;
		/**
		 * Resources reference.
		 */
		Resources resources = getResources();
		/**
		 * String array with photon names for the filesystem assets.
		 */
		String[] photoNames = resources.getStringArray(photoArrayRes);
		
		public ThumbnailAdapter(Context ctx) {
			this.context = ctx;
			this.inflater = LayoutInflater.from(context);
			
			imageCache = ImageCache.getInstance(ctx);
		}

		@Override
		public int getItemCount() {
			// The count comes from Gallery80496_photo_index_files, but getPhotoPath reads
			// Gallery80496_photo_files at the same position, so both arrays must keep the same
			// order and length.
			return photoNames.length;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder myHolder = (ThumbnailHolder) holder;
			if ((myHolder != null) && (myHolder.thumbnail != null)) {
				
				// This folder prefix must match the one in getPhotoPath, or thumbnails and
				// wallpaper/share would point at different assets.
				String imagePath = "Gallery80496/gallery_568173_182190_80496/" + photoNames[position];
				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(myHolder.thumbnail, imagePath);
				
				// Tag the view with the path it is waiting for
				myHolder.thumbnail.setTag(imagePath);
				BitmapDrawable wrapper = imageCache.loadDrawable(imagePath, imageLoadCallback);
				if (wrapper != null) {
					// Use the cached image right away.
					myHolder.thumbnail.setImageDrawable(wrapper);
					// Nothing is pending for this view anymore.
					myHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			
			return new ThumbnailHolder(view);
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// Only changes requested from this screen are announced; other wallpaper changes are
			// ignored.
			if (wallpaperPending == true) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				wallpaperPending = false;
			}
		}
	}
}
