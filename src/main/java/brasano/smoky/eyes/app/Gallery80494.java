/*
 * Shows the photos bundled as app assets in a grid (or a list) of square thumbnails, and lets each
 * one be opened in a detail screen, shared, or set as wallpaper. onCreate sizes the thumbnails
 * from the screen and attaches PhotoAdapter, whose holders handle taps and build a long-press
 * menu; each menu item's group id picks the action and its item id carries the adapter position.
 * The wallpaper action may first ask for storage write permission, saving the position in
 * pendingItemId so onRequestPermissionsResult can resume it through setAsWallpaper. A receiver
 * registered in onCreate and removed in onDestroy shows a success toast only while
 * wallpaperPending is set.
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

public class Gallery80494 extends AndromoActivity {
	
	/**
	 * Starts at -1 to mark that ColumnCalculator has not run yet; onCreate fills it only while it
	 * still holds -1.
	 */
	int calculatedColumnCount = -1;
	
	private int unusedIndex = -1;

	/**
	 * False when DeviceCapabilities reports no wallpaper support; it hides the wallpaper menu item
	 * and blocks both the menu handler and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	
	private boolean wallpaperPending = false; // true if an async wallpaper change request is pending
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Both values are computed in onCreate from the display size; ThumbnailHolder reads
	 * thumbnailSize to make every cell square.
	 */
	private int thumbnailSize = 0;
	private int columnsPerRow = 0;
	/**
	 * Any value other than 0 or 1 falls back to a list, and grid spacing is added only in mode 1.
	 */
	private int layoutMode = 1; // 0: list, 1: grid

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();	
	/**
	 * Saved before a permission request so that the asynchronous result can set the right photo; 2
	 * is the only code checked in onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	private int pendingItemId;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// register for wallpaper changes
		IntentFilter wallpaperIntentFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		// This registration must stay paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver( wallpaperReceiver, wallpaperIntentFilter );

		if ( calculatedColumnCount == -1 ) {
			calculatedColumnCount = ColumnCalculator.calculateColumnCount( this );
		}
		
		setToolbarTitle( R.string.Gallery80494_activity_title );	
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		
		if ( recyclerView != null ) {
			Display display = ((WindowManager) getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
			// The base size is a third of the shorter side. Columns are the width divided by that
			// size, rounded up, and the size is then recomputed so the columns fill the width. For
			// 1080x1920 this gives 360, exactly 3.0 columns, and a size of 360. For 1920x1080 it
			// gives 360 and 5.33 columns, rounded up to 6, so each thumbnail is 1920/6 = 320.
			thumbnailSize =  Math.min( display.getWidth()/3, display.getHeight()/3 );
			double exactColumnCount = (double)display.getWidth()/thumbnailSize;
			columnsPerRow = display.getWidth()/thumbnailSize;
			if ( columnsPerRow < exactColumnCount ) {
				columnsPerRow++;
			}
			thumbnailSize = display.getWidth()/columnsPerRow;
			
			recyclerView.setHasFixedSize(true);
		
			switch ( layoutMode ) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:	
					layoutManager = new GridLayoutManager( this, columnsPerRow );
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			
			recyclerView.setLayoutManager(layoutManager);
			// The adapter is created after thumbnailSize is final, because its holders read that
			// field when they size each thumbnail.
			photoAdapter = new PhotoAdapter(this);
			
			if ( layoutMode == 1 ) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			
			recyclerView.setAdapter(photoAdapter);
		}

		final LinearLayout adLayout = (LinearLayout)findViewById( R.id.contentAdLayout );
		// The ad is requested whether or not the recycler view was found.
		AdLoader.loadAd( this, adLayout );
	}
	
	/**
     * Returns the names of the parent classes of the current class,
     * starting with the most direct ancestor.
     * 
     * @return parent class names
     */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}	
	
	protected void onStart()
	{
	    super.onStart();
	}

	protected void onResume()
	{
		super.onResume();
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onStop()
	{
	    super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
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
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable( this, "material" );
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		return super.onOptionsItemSelected( item );
	}

	/** 
	 *  Wallpaper Implementation
	 */
	private String getPhotoPath( int index ) {
		// Adapter positions index this array and also the adapter's own index array, so both
		// arrays must list the photos in the same order. An empty entry yields "", which every
		// caller treats as having no photo.
		final String[] photoFiles = getResources().getStringArray( R.array.Gallery80494_photo_files );
		String photoPath = "";
		
		if ( !"".equals( photoFiles[index] ) ) {
			photoPath = "Gallery80494/gallery_568173_182190_80494/" + photoFiles[index];
		}			
		
		return photoPath;
	}
	
	private Uri exportPhotoToPictures( int index, boolean forWallpaper ) {
		String assetPath = getPhotoPath( index );
		Uri result = null;
		File outfile = null;
		String fileNamePart = "";
		String fileExtPart = "";
		String fileName = "";
		
		if ( !"".equals( assetPath ) ) {
			Uri fileUri = Uri.parse( assetPath );
			if ( fileUri != null ) {
				fileName = fileUri.getLastPathSegment();
				int dotIndex = fileName.lastIndexOf(".");
				// The extension keeps its dot, so "photo.jpg" gives ".jpg".
				fileExtPart = fileName.substring(dotIndex);
				
				// A wallpaper export is renamed to "wallpaper" plus the original extension, for
				// example "wallpaper.jpg".
				if ( forWallpaper ) {
					if ( fileName != null && !"".equals( fileName ) ) {
						dotIndex = fileName.lastIndexOf(".");
						fileExtPart = fileName.substring(dotIndex);
						fileNamePart = "wallpaper";
					} else {
						fileNamePart = "wallpaper";
						fileExtPart = ".jpg";
					}
				}  else {
					if ( fileName == null || "".equals( fileName ) ) {
						fileNamePart = "image";
						fileExtPart = ".jpg";
					} else {
						fileNamePart = fileName;
					}
				}
						
				File path;
				// From Froyo on, the public pictures directory comes from the platform. Earlier
				// releases build the same layout under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					path = new File( Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES ), File.separator + "Smoky Eyes" );        
				} else {
					path = new File( Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Smoky Eyes" );
				}
				
				if ( !path.exists() ) {
					path.mkdirs();
				}
				
				String outDirPath = path.getAbsolutePath();
				if ( outDirPath != null ) {				
					String outfileUri = buildUniqueFileUri( outDirPath, fileNamePart, fileExtPart );
					if ( outfileUri != null ) {
						result = Uri.parse( outfileUri );
						if ( result != null ) { 
							outfile = new File( result.getPath() );
						}
					}				
				}																	
				
				if ( outfile != null ) {
					try {
						copyStream( 
							getResources().getAssets().openFd( assetPath ),
							outfile );						
						
						// Notify Android that the file is now available in MediaStore
						Intent scanMedia = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result );
						sendBroadcast( scanMedia );
										
					} catch ( IOException e ) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return result;
	}

	private static String buildUniqueFileUri( String baseDirPath, String fileNamePart, String fileExtPart ) {
		String baseFileName = fileNamePart + fileExtPart;
		
		File baseFile = new File( baseDirPath, baseFileName );
		
		int nameIndex = 0;
		while ( baseFile.exists() ) {
			nameIndex++;
			baseFileName = fileNamePart + nameIndex + fileExtPart;
			baseFile = new File( baseDirPath, baseFileName );
		}
		
		return "file://" + baseDirPath + File.separator + baseFileName; 
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1, then closes the input and then the output in
	 * finally. Each IOException is printed and rethrown to the caller.
	 */
	private static void copyStream( AssetFileDescriptor assetFile, File outfile ) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream( assetFile.createInputStream() );
			out = new BufferedOutputStream( new FileOutputStream( outfile ) );
			
			int len;
			while ( ( len = in.read( buf ) ) != -1 ) {
				out.write( buf, 0, len );
			}
		} catch ( IOException e ) {
			e.printStackTrace();
			throw e;
		} finally {
			if ( in != null ) {
				try {
					in.close();
				} catch ( IOException e ) {
					e.printStackTrace();
					throw e;
				}
			}
			
			if ( out != null ) {
				try {
					out.close();
				} catch ( IOException e ) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	}
	
	private void setAsWallpaper( int index ) {
		if ( wallpaperEnabled ) {
			// Before Gingerbread, when WallpaperHelper does not prefer a chooser, the asset is
			// streamed straight into WallpaperManager. The pending flag is set first so the
			// broadcast that follows shows the success toast, and it is cleared again if opening
			// or streaming fails.
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser() ) {
				String assetPath = getPhotoPath( index  );
				
				if ( !"".equals( assetPath ) ) {
					try {
						this.wallpaperPending = true;
						InputStream ims = getResources().getAssets().open( assetPath );
						try {
							WallpaperManager.getInstance( this ).setStream( ims );
						} finally {
							ims.close();
						}
					}
					catch ( IOException e ) {
						this.wallpaperPending = false;
						Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();			
					}
				}
			} else if ( wallpaperEnabled ) {
				String assetPath = getPhotoPath( index );
				Uri imageFileUri = null;
				if ( !"".equals( assetPath ) ) {
	    			// wallpaperEnabled is true on this path, so the copy is exported under the
	    			// "wallpaper" name.
	    			Uri exportedUri = exportPhotoToPictures( index, wallpaperEnabled );
					File imageFile = new File( exportedUri.getPath() );

					String imageFilePath = imageFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					// The scan requested during export runs asynchronously, so the MediaStore row
					// may not exist yet. An existing row is found by its DATA path and turned into
					// a content Uri (id 42 gives .../images/media/42); otherwise a new row is
					// inserted when the file exists.
					Cursor c = cr.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { imageFilePath }, null);
					
					if ( c != null && c.moveToFirst() ) {					
						int imageId = c.getInt( c.getColumnIndex( MediaStore.MediaColumns._ID ) );
						imageFileUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( imageId ) );
					} else if ( imageFile.exists() ) {
						ContentValues imageValues = new ContentValues();
						imageValues.put( MediaStore.MediaColumns.DATA, imageFilePath );
						imageFileUri = cr.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues );												
					}				
					if ( c != null ) {
						c.close();
					}
					
					if ( imageFileUri != null ) {
	    				// ATTACH_DATA with an image type lets the user choose an app to use the
	    				// picture, for example as wallpaper. The chooser is started in a new task.
	    				Intent wallpaperIntent = new Intent( Intent.ACTION_ATTACH_DATA );
	    				wallpaperIntent.setDataAndType( imageFileUri, "image/*" );
	    				wallpaperIntent.putExtra( "mimeType", "image/*" );
	    				
	    				Intent chooser = Intent.createChooser( wallpaperIntent, getString( R.string.set_as_chooser_title ) );
	    				chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
	    				
	  					try {
	    					startActivity( chooser );
	    	
	    				} catch ( ActivityNotFoundException anf ) {
	    					// No activity handles the chooser. Set it manually.    					
	    					if ( WallpaperHelper.hasWallpaperChooser() )
	    					{
	    						// With no activity to handle the chooser, WallpaperHelper's own
	    						// wallpaper chooser is preferred. Otherwise the asset is streamed
	    						// into WallpaperManager as on the older-release path, with the
	    						// same pending-flag handling.
	    						WallpaperHelper.openWallpaperChooser( this );
	    					}
	    					else {
	    						try {
										if ( !"".equals( assetPath ) ) {
											try {
												this.wallpaperPending = true;
												InputStream ims = getResources().getAssets().open( assetPath );
												try {
													WallpaperManager.getInstance( this ).setStream( ims );
												} finally {
													ims.close();
												}
											}
											catch ( IOException e ) {
												this.wallpaperPending = false;
												Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();			
											}
										}
	    						} catch ( NullPointerException npe ) {
	    							// Ignore this condition.
	    						}
	    					}
	    				}
					}
				}
			}
		}
	}

	/** 
	 *  Share Implementation
	 */
 

	PhotoAdapter photoAdapter;
	
	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		boolean result = true;
    	// The item id is the adapter position set in onCreateContextMenu. NO_POSITION means no
    	// valid position, and the item goes to the superclass.
    	final int clickedPosition = item.getItemId();
    	
    	Intent intent = null;
    	
    	if ( clickedPosition != RecyclerView.NO_POSITION ) {
    		// Group 1 is wallpaper and group 3 is share, matching the menu built in
    		// onCreateContextMenu; group 2 does nothing and any other group goes to the
    		// superclass.
    		switch ( item.getGroupId() ) {
    			// Wallpaper click
    			case 1: {	    			 			
    				if ( wallpaperEnabled ) {
    	    			// The position is saved because the permission answer may arrive later, in
    	    			// onRequestPermissionsResult, under request code 2.
    	    			this.pendingRequestCode = 2;
    	    			this.pendingItemId = clickedPosition;
    	    			
    	                if ( ContextCompat.checkSelfPermission(this,
    	                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    	                        != PackageManager.PERMISSION_GRANTED ) {

    	                        // Should we show an explanation?
    	                        if ( ActivityCompat.shouldShowRequestPermissionRationale(this,
      			                          android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	    	                        	// Show an explanation to the user *asynchronously* -- don't block
	    	                        	// this thread waiting for the user's response! After the user
	    	                        	// sees the explanation, try again to request the permission.
	    		                          String message = getString(R.string.file_save_permission_request);
	    		          				  // OK and Cancel share this listener, but only the
	    		          				  // positive button requests the permission, so Cancel
	    		          				  // drops the wallpaper request.
	    		          				  DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
	    		          					  @Override
	    		          					  public void onClick(DialogInterface dialog, int which) {
	    		          						  switch ( which ) {
	    		          							  case DialogInterface.BUTTON_POSITIVE:    			          								  
			    	                                  ActivityCompat.requestPermissions( Gallery80494.this,
			    	                                          new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
			    	                                          pendingRequestCode);
	    		          								  
				    	                              break;
	    		          						  }
	    		          					  }
	    		          				  };
	    		          				  	
	    		          				  new android.support.v7.app.AlertDialog.Builder( this ).setMessage( message ).setNegativeButton( android.R.string.cancel, okListener ).setPositiveButton( android.R.string.ok, okListener ).create().show();

	    		                          
		                        } else {
		                          // No explanation needed, we can request the permission.
		                          ActivityCompat.requestPermissions( Gallery80494.this,
		                                  new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                  2);
	    	                }
	    	            } else {
	    	              // Permission has already been granted
	    	            	setAsWallpaper( pendingItemId );
	    	            }
	    			}
	    			
	    			break;
	    		}
    			// Not used
    			case 2:
    				break;
    			
    			// Share click
    			case 3:
	    			if ( shareEnabled ) {
						if ( shareEnabled ) {
							// Sharing needs no export: the stream extra is a content Uri on the
							// app's own provider authority, with the asset path appended.
							intent = new Intent( android.content.Intent.ACTION_SEND );
			    			intent.setType("image/jpeg");
				    		
			    			String contentAssetPath = getPhotoPath( clickedPosition );
			    				
			    			if ( !"".equals( contentAssetPath ) ) {
			    				Uri contentUri = Uri.parse( "content://brasano.smoky.eyes.app.provider.FileAssetProvider/" + contentAssetPath );
			    				intent.putExtra(Intent.EXTRA_STREAM, contentUri );
			    						
			    				intent = Intent.createChooser( intent, getString( R.string.share_using ) );
			    			} else {
				    			// With no asset path the chooser is not started, and the item
				    			// still counts as handled.
				    			intent = null;
				    		}
						} 
	    			}
	    			
	    			if ( intent != null ) {
	    				this.startActivity( intent );
	    			}
	    			break;
    			default:
    	          result = super.onContextItemSelected( item );
    		}
    	} else {
    		result  = super.onContextItemSelected( item );	
    	}

    	return result;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver( wallpaperReceiver );
	}	
	
	/**
	 * Shows one cell per entry of the photo index array and binds each cell's thumbnail through
	 * the shared ImageCache.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private final String[] photoNames;
		private final LayoutInflater inflater;
		private Context context;
		int photoIndexResId = R.array.Gallery80494_photo_index_files;
		/**
		 * Set from the enclosing activity's getResources when the adapter is constructed.
		 */
		Resources resources = getResources();
		private ImageCache imageCache = null;

		public PhotoAdapter( Context context ) {
			this.context = context;
			this.inflater = LayoutInflater.from( context );
			imageCache = ImageCache.getInstance( context );
			photoNames = resources.getStringArray( photoIndexResId );
		}

		@Override
		public int getItemCount() {
			return photoNames.length;
		}

		// create a new view for each list item
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
			View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );

			return new ThumbnailHolder(itemView);
		}

		// replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {
			ThumbnailHolder pictureHolder = (ThumbnailHolder) holder;
			if (pictureHolder != null && pictureHolder.thumbnail != null ) {
				// The view is tagged with the asset path before the cache is asked. A drawable
				// returned at once is shown and the tag is cleared; a null return leaves the tag
				// set and the image to the callback, which was built with the same view and path.
				String assetPath = "Gallery80494/gallery_568173_182190_80494/" + photoNames[position];
				ImageLoadCallback callback = new ImageLoadCallback( pictureHolder.thumbnail, assetPath );

				pictureHolder.thumbnail.setTag( assetPath );

				BitmapDrawable bitmap = imageCache.loadDrawable( assetPath, callback );

				if ( bitmap != null ) {
					pictureHolder.thumbnail.setImageDrawable( bitmap );
					pictureHolder.thumbnail.setTag( null );
				}
			}
		}

		/**
		 * The long-press menu listener is attached only when wallpaper or sharing is enabled, so
		 * with both off no menu appears.
		 */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public ThumbnailHolder( View v ) {
				super( v );
				v.setOnClickListener( this );
				if ( wallpaperEnabled || shareEnabled ) 
				{
					v.setOnCreateContextMenuListener( this );
				}
				thumbnail = (ImageView) v.findViewById( R.id.thumbnail );

				if ( thumbnail != null ) 
				{
					// Every thumbnail is a thumbnailSize square, which makes each grid row span
					// the screen width.
					thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize ) );
					
				}
			}

			@Override
			public void onClick( View v ) {
				int clickedPosition = getAdapterPosition();
				try 
				{
					// The detail activity is looked up by name at run time and gets the tapped
					// position as "index_position". If that class is absent, the tap does nothing.
					Class<?> itemClass = Class.forName( "brasano.smoky.eyes.app.Gallery80494_Content" );
					Intent intent = new Intent( Gallery80494.this, itemClass );
					intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					intent.putExtra( "index_position", clickedPosition );	    			
					Navigator.navigate( Gallery80494.this, intent );
				} catch ( ClassNotFoundException e ) {
					// content activity not present
				}
			}

			@Override
			public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
				// Each item id carries the adapter position and each group id names the action for
				// onContextItemSelected. If the position is NO_POSITION, the superclass handles
				// the choice instead.
				int clickedPosition = getAdapterPosition();
				menu.setHeaderTitle( R.string.photo_context_menu_title );
				if ( wallpaperEnabled ) {
					menu.add( 1, clickedPosition, 0, R.string.photo_context_menu_wallpaper );
				}
				if ( shareEnabled ) {
					menu.add( 3, clickedPosition, 0, R.string.photo_context_menu_share );	
				}
			}
		}
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver()
		{
		}

		@Override
		public final void onReceive( Context context, Intent intent )
		{
			// The toast appears only for a change this screen started, and clearing the flag keeps
			// later wallpaper-changed broadcasts silent.
			if ( wallpaperPending ) {
				Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Resumes the wallpaper request with the position saved before the permission
					// was asked for; when the permission is denied, nothing happens.
					setAsWallpaper( pendingItemId );
				}
				break;
			}

		default: {
			// Other requests are handled by the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}
}
