/*
 * Shows the bundled asset photos as a grid or list of thumbnails. Tapping a thumbnail opens a
 * detail screen, and a long press offers a context menu to set the photo as wallpaper or share it.
 * Each menu item's group id picks the action and its item id carries the photo position.
 * selectedPosition and pendingRequest hold the chosen photo across the asynchronous
 * storage-permission prompt. A receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast when the system reports a wallpaper change while wallpaperPending is set.
 */
package com.mivorio.dev871263.app994252;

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

// Photo index activity (Gallery207820) extends base MivorioActivity class
public class Gallery207820 extends MivorioActivity implements PhotoSelectListener {
	
	/**
	 * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
	 */
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	// wallpaper and share feature flags
	private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	/**
	 * Static so the nested static PhotoViewHolder can read it when deciding which context menu
	 * entries to offer.
	 */
	private static boolean shareEnabled = true;
	
	/**
	 * Shared by every instance of this activity; used here only by checkPolicy.
	 */
	private static ActivityHelper appHelper = new ActivityHelper();
	/**
	 * Set to 2 before a wallpaper permission request and passed as the request code from the
	 * rationale dialog; onRequestPermissionsResult acts only on code 2.
	 */
	int pendingRequest;
	
	/**
	 * Photo index saved before asking for permission, so the result callback knows which photo to
	 * apply.
	 */
	private int selectedPosition;
	/**
	 * -1 means not yet resolved; onCreate fills it from CategoryIds on first creation.
	 */
	int galleryId = -1;
	private int lastIndex = -1;
	
	// wallpaper status flag and handler
	private boolean wallpaperPending = false;
	/**
	 * Must be the same object in registerReceiver (onCreate) and unregisterReceiver (onDestroy),
	 * hence final.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	// layout parameters
	private int itemSize = 0;
	/**
	 * Column count for grid mode, computed from the display width in onCreate.
	 */
	private int spanCount = 0;
	
	//Layout mode: 1 grid, 0 list layout.
	private int layoutMode = 1;
	
	// copy asset photo to the public Pictures folder and return its file URI
	private Uri exportPhoto(int photoIndex, boolean setWallpaper) {
		// An empty path means the photo list has no file at this index, and the method then
		// returns null.
		String assetLoc = getPhotoPath(photoIndex);
		if (assetLoc != "") {
			Uri assetUri = Uri.parse(assetLoc);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension runs from the last dot, so "beach.jpg" gives ".jpg".
				String ext = fileName.substring(fileName.lastIndexOf("."));
				// For wallpaper exports the base name becomes "wallpaper" and the original
				// extension is kept, so repeated exports produce wallpaper.jpg, wallpaper1.jpg and
				// so on.
				if (setWallpaper) {
					ext = (fileName != null) && (!"".equals(fileName)) ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
					fileName = "wallpaper";
				} else if ((fileName == null) || "".equals(fileName)) {
					fileName = "image";
					ext = ".jpg";
				}
				File picDir;
				// From API 8 the public Pictures directory is asked for directly; older releases
				// build the same folder by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BTS Hot Wallpaper");
				} else {
					picDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BTS Hot Wallpaper");
				}
				// Creates the whole folder chain on first export.
				if (!picDir.exists()) {
					picDir.mkdirs();
				}
				String saveName = picDir.getAbsolutePath();
			    if (saveName != null) saveName = uniqueFileUrl(saveName, fileName, ext);
				
				Uri exportUri = null;
				File exportFile = null;
			    if (saveName != null) {
			    	exportUri = Uri.parse(saveName);
			    	if (exportUri != null) exportFile = new File(exportUri.getPath());
			    }
			    if (exportFile != null) {
					try {
						// openFd throws IOException when the asset cannot be opened as a file
						// descriptor, for example when it is stored compressed. That lands in the
						// catch below and skips the scan broadcast.
						AssetFileDescriptor assetDescr = getResources().getAssets().openFd(assetLoc);
						copyAsset(assetDescr, exportFile);
						// Asks the media scanner to index the new file so gallery apps and
						// MediaStore queries can find it.
						sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
						return exportUri;
					} catch (IOException e) {
						e.printStackTrace();
						exportFile.delete();
					}
			    }
			    // After a failed copy the partial file is deleted and the computed URI is still
			    // returned, so callers must check whether the file exists, as setAsWallpaper does
			    // before inserting a media row.
			    return exportUri;
		    }
		}
		// Reached only when the index has no listed photo.
		return null;
	}

	// create unique file URL by appending a counter to the file name
	private static String uniqueFileUrl(String pathName, String fileName, String fileExt) {
		// Trace: if photo.jpg exists, index becomes 1 and photo1.jpg is tried, then photo2.jpg,
		// until a name is free. The counter is incremented before use, so the first suffix is 1,
		// not 0.
		String uniqueName = fileName + fileExt;
		File f = new File(pathName, uniqueName);
		for (int index = 0; f.exists(); f = new File(pathName, uniqueName)) {
			++index;
			uniqueName = fileName + index + fileExt;
		}
		return "file://" + pathName + File.separator + uniqueName;
	}

	// copy asset image to SD card Pictures folder
	private static void copyAsset(AssetFileDescriptor imgAsset, File imgFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(imgAsset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(imgFile));

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so exportPhoto's catch runs and no media scan is requested
			// for a failed copy.
			throw e;
		} finally {
			try {
				// Closing the buffered output flushes any bytes still held in its buffer into the
				// file.
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// returns relative asset URL for asset assetIndex
	private String getPhotoPath(int assetIndex) {
		// The index must be within the array's bounds. The prefix matches the one PhotoAdapter
		// uses for thumbnails, so both refer to the same asset folder.
		String[] assetLoc = getResources().getStringArray(R.array.Gallery207820_photo_files);
		if (!"".equals(assetLoc[assetIndex])) {
			return "Gallery207820/gallery_994252_871263_207820/" + assetLoc[assetIndex];
		} else {
			return "";
		}
	}
	
	// set asset photo at index photoIndex as the wallpaper
	private void setAsWallpaper(int photoIndex) {
		if (wallpaperEnabled) {
			// Below API 9, unless WallpaperFallback prefers the chooser, the asset is streamed
			// straight into WallpaperManager. Otherwise it is exported and offered to a "set as"
			// chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperFallback.prefersChooser())) {
				if (wallpaperEnabled) {
					String wpLoc = getPhotoPath(photoIndex);
					if (wpLoc != "") {
						try {
							// Set before setStream so the WALLPAPER_CHANGED broadcast that follows
							// triggers the success toast; cleared again on failure so no toast
							// appears.
							wallpaperPending = true;
							InputStream bmStream = getResources().getAssets().open(wpLoc);
							WallpaperManager myWpManager = WallpaperManager.getInstance(this);
							try {
								myWpManager.setStream(bmStream);
							} finally {
								bmStream.close();
							}
							getString(R.string.Gallery207820_activity_title);
						} catch (IOException e) {
							wallpaperPending = false;
				            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				if (wallpaperEnabled) {
					String imgUrl = getPhotoPath(photoIndex);
					if (imgUrl != "") {
						// wallpaperEnabled is true in this branch, so the export is named
						// "wallpaper" plus the original extension.
						Uri wallpaperUri = exportPhoto(photoIndex, wallpaperEnabled);
						File imgFile = new File(wallpaperUri.getPath());
						String imagePath = imgFile.getAbsolutePath();
						ContentResolver resolver = getContentResolver();
						// Looks for an existing media-store row whose DATA column equals the
						// exported file's absolute path.
						Cursor cursor = resolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { imagePath }, null);
						Uri uri = null;
						if (cursor != null && cursor.moveToFirst()) {
							// Builds the content URI from the row id, e.g. id 42 gives the images
							// media URI with "/42" appended.
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (imgFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);
							uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) cursor.close();
			            if (uri != null) {
			            	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		                    intent.setDataAndType(uri, "image/*");
		                    intent.putExtra("mimeType", "image/*");
				        	// Lets the app that handles ATTACH_DATA read the content URI it
				        	// receives.
				        	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                		final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                		// The chooser gets its own task flag.
	                		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            			getString(R.string.Gallery207820_activity_title);
	                		try {
		                		startActivity(chooser);
		                    } catch (ActivityNotFoundException exAct) {
		                		// failsafe
		                    	if (WallpaperFallback.isAvailable()) {
		                    		// Used when no app can handle ATTACH_DATA; otherwise the
		                    		// direct WallpaperManager path below is taken, with the same
		                    		// pending-flag handling as the older-release branch.
		                    		WallpaperFallback.apply(this);
		                    	} else {
		                    		// try set wallpaper
		                    		try {
										if (wallpaperEnabled) {
											String wpLoc = getPhotoPath(photoIndex);
											if (wpLoc != "") {
												try {
													wallpaperPending = true;
													InputStream bmStream = getResources().getAssets().open(wpLoc);
													WallpaperManager myWpManager = WallpaperManager.getInstance(this);
													try {
														myWpManager.setStream(bmStream);
													} finally {
														bmStream.close();
													}
													getString(R.string.Gallery207820_activity_title);
												} catch (IOException e) {
													wallpaperPending = false;
										            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
												}
											}
										}
		                    		} catch (NullPointerException npe) {
		                    			return;
		                    		}
								}
		                	}
			            }
		            }
				}
			}
		}
	}
	
	@Override
	public final void onItemClick(int position) {
		Class<?> newClass = null;
		try {
			// The detail activity is looked up by name at run time; if the class is absent, the
			// tap is ignored.
			newClass = Class.forName("com.mivorio.dev871263.app994252.Gallery207820_Content");
		} catch (ClassNotFoundException ex) {
			return;
		}
		  Intent intent = new Intent(Gallery207820.this, newClass);
		  // kill non top index activities
		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  // The detail screen reads this extra to know which photo to show; CLEAR_TOP removes
		  // index activities stacked above it.
		  intent.putExtra("index_position", position);
		  Navigator.startActivity(Gallery207820.this, intent); 
	}
	
	@Override
	protected final boolean isBannerAllowed() {
	    // Banner ads are not shown on this screen; loadAds places a content ad instead.
	    return false;
	}
	
	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}
	
	@Override
	protected final String getActivityTitle() {		
		return getString(R.string.Gallery207820_activity_title);
	}

	@Override
	protected final boolean checkPolicy() {
		// Delegates to the shared helper with the policy argument "none".
		return appHelper.checkPolicy(this, "none");
	}
	
	@Override
	protected final void setupLayout() {
		// setup activity UI layout
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds() {
		// Loads the base activity's ads first, then the content ad into this layout's
		// contentAdLayout.
		super.loadAds();
		// load contentAd
		AdBanner.load(this, ((LinearLayout)findViewById(R.id.contentAdLayout)));
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // Groups 1 (wallpaper) and 3 (share) are added by PhotoViewHolder.onCreateContextMenu,
	    // which stores the adapter position as the item id.
	    switch (item.getGroupId()) {
	    case 1:
	    	// perform action for this context menu item
	    	int rowIndex = item.getItemId();
	    	// getAdapterPosition returns NO_POSITION when the holder is not bound; such items go to
	    	// the base class.
	    	if (rowIndex != RecyclerView.NO_POSITION) {
	    		// perform wallpaper set as
	    		if (wallpaperEnabled) {
			        // Stored before prompting because the rationale dialog's listener reads
			        // pendingRequest as its request code.
			        pendingRequest = 2;
		    		selectedPosition = rowIndex;
	    			// With write permission already granted the wallpaper is set at once;
	    			// otherwise the user is asked and onRequestPermissionsResult finishes the
	    			// work.
	    			if (ContextCompat.checkSelfPermission(this,
		                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
		                    != PackageManager.PERMISSION_GRANTED) {
		                // Should we show an explanation?
		                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		                    // Explain to the user why we need to save files
		                	String message = getString(R.string.file_save_permission_request);
		                	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
									// Requesting here sends the answer to
									// onRequestPermissionsResult under code 2, the value
									// pendingRequest holds.
									case DialogInterface.BUTTON_POSITIVE:
				                    	// Prompt the user once explanation has been shown
										ActivityCompat.requestPermissions(Gallery207820.this,
				                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                                pendingRequest);											
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// cancelled, no further action required
										break;
									}
								}
		                		
		                	};
		                	new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
		                } else {
		                    // No explanation needed, we can request the permission.
		                    ActivityCompat.requestPermissions(this,
		                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                            2);	                    
		                }
	    			} else {
	    				setAsWallpaper(selectedPosition);
	    			}
	    		}
	    	} else {
	    		return super.onContextItemSelected(item);
	    	}
            return true;
            
	    // The view holder never adds group 2 items, so this branch only consumes such an item
	    // without acting.
	    case 2:
	    	// perform action for this context menu item
	    	rowIndex = item.getItemId();
	    	if (rowIndex != RecyclerView.NO_POSITION) {
	    		// no action for this group
	    	} else {
	    		return super.onContextItemSelected(item);
	    	}
            return true;
            
	    case 3:
	    	// perform action for this context menu item
	    	if (shareEnabled) {
	    		rowIndex = item.getItemId();
		    	if (rowIndex != RecyclerView.NO_POSITION) {
		    		// perform share
		            Intent shareIntent = null;
		    		if (shareEnabled) {
		            	shareIntent = new Intent(Intent.ACTION_SEND);
		            	shareIntent.setType("image/jpeg");
		            	// add image as stream
		            	String imgUrl = getPhotoPath(rowIndex);
		            	if (imgUrl != "") {
			            	// Shares the asset through the app's own provider authority, with the
			            	// relative asset path as the URI path, so nothing is copied to
			            	// storage.
			            	String shareUri = "content://com.mivorio.dev871263.app994252.provider.FileAssetProvider/" + imgUrl;
 		               		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUri));
		                	// Wrapped in a chooser so the user picks the target app.
		                	shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

		            	} else {
		            		shareIntent = null;
		            	}
		            } else {
		            	shareIntent = null;
		            }
		            if (shareIntent != null) startActivity(shareIntent);
		    	} else {
		    		return super.onContextItemSelected(item);
		    	}
	            return true;
	    	}
	    }
	    // Any group not handled above goes to the base class.
	    return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are set up; onDestroy unregisters this same instance.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (galleryId == -1) galleryId = CategoryIds.getId(this);
        setupActivityViews();
	    // load the index
	    // get the recycler view container
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (null != recyclerView) {
	        // get current display
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        // Sizing trace: on a 1080×1920 portrait display, itemSize = min(360, 640) = 360 and
	        // spanCount = 3 exactly. On 1920×1080, itemSize = 360 and 1920/360 = 5.33, so
	        // spanCount rounds up to 6 and itemSize becomes 1920/6 = 320.
	        Display display = wm.getDefaultDisplay();
	        // set a reasonable default for itemSize
	        itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
	        // determine the best fitting spanCount to fill the horizontal screen real estate
	        spanCount = display.getWidth() / itemSize;
	        if (spanCount < display.getWidth() / (double)itemSize) spanCount += 1; // round up if not integer
	        // recalculate itemSize
	        itemSize = display.getWidth() / spanCount;
        	// Item size never depends on content, which lets RecyclerView skip relayout of the
        	// whole list on changes.
        	recyclerView.setHasFixedSize(true);
			// choose the layout manager for the layout mode
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
	        recyclerView.setLayoutManager(layoutManager);
	
	    	// Create an Adapter for the recycler view
	        adapter = new PhotoAdapter( this, itemSize, this );
	        // Grid spacing is added only in grid mode; list mode has none.
	        if (layoutMode == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	    	recyclerView.setAdapter(adapter);
        }
	    AdBanner.load(this, ((LinearLayout)findViewById(R.id.contentAdLayout)));
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
        	// Only changes this activity started produce a toast, and clearing the flag keeps
        	// later wallpaper changes silent.
        	if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
	        }
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		// Only code 2, the wallpaper request, is handled here; an empty result (an interrupted
		// prompt) or a denial does nothing.
		if (requestCode == 2) {
			if ((grantResult.length > 0) && (grantResult[0] == PackageManager.PERMISSION_GRANTED)) {
				setAsWallpaper(selectedPosition);
			}
		} else { 
			super.onRequestPermissionsResult(requestCode, permissions, grantResult);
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

	// Photo adapter class
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Singleton obtained in the constructor; loadBitmap returns a drawable when one is ready,
		 * otherwise the ThumbnailTask handed to it fills the view.
		 */
		private BitmapCache thumbnailCache = null;
		int photoIndexRes = R.array.Gallery207820_photo_index_files;
		Resources resources;
		String[] photoNames;
		private int thumbWidth;
		private PhotoSelectListener listener;

		public PhotoAdapter(Context context, int thumbWidth, PhotoSelectListener listener) {
			inflater = LayoutInflater.from(context);
			thumbnailCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoIndexRes);
			this.thumbWidth = thumbWidth;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			// The item count comes from the index file array loaded once in the constructor.
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
			PhotoAdapter.PhotoViewHolder thumbView = (PhotoViewHolder)holder;
			if (thumbView != null && thumbView.thumbnail != null) {
				// Uses the same asset folder prefix as getPhotoPath.
				String filePath = "Gallery207820/gallery_994252_871263_207820/" + photoNames[index];
				ThumbnailTask task = new ThumbnailTask(thumbView.thumbnail, filePath);
				// The tag holds the path while a load may still be pending and is cleared once a
				// ready drawable is set directly.
				thumbView.thumbnail.setTag(filePath);
				BitmapDrawable bitmap = thumbnailCache.loadBitmap(filePath, task);

				if (bitmap != null) {
					thumbView.thumbnail.setImageDrawable(bitmap);
					thumbView.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// R.layout.index_grid_entry
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			// The holder receives the thumbnail width computed in onCreate and the activity as its
			// click listener.
			return new PhotoViewHolder(v, this.thumbWidth, this.listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
		  		   						 implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoSelectListener listener;

			public PhotoViewHolder(View itemView, int itemWidth, PhotoSelectListener listener) {
				super(itemView);
				this.listener = listener;

				itemView.setOnClickListener(this);
				// The context menu is attached only if at least one of wallpaper or share is
				// enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes every thumbnail a square, itemWidth wide and high.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// The position, -1 if the holder is no longer bound, is passed on as is;
					// onItemClick forwards it to the detail screen.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}
			@Override
		    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				// add group dependent menu items
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
				// carries the adapter position.
				if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		/**
		 * Set in the constructor; onCreateViewHolder inflates through the parent's context
		 * instead.
		 */
		private final LayoutInflater inflater;
	}

}
