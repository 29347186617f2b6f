/*
 * Shows the bundled gallery photos as a grid of square thumbnails read from app assets, and opens
 * a detail activity when one is tapped. A long press offers two actions: set the photo as
 * wallpaper or share it. onCreate sizes the thumbnails from the display and builds a
 * PhotoIndexAdapter; its view holders send taps to onItemClick and add context-menu entries tagged
 * by group id, which onContextItemSelected dispatches. The wallpaper action may first wait for the
 * storage permission, carrying the chosen item across in pendingItemId. It then either streams the
 * asset straight to WallpaperManager, or copies it to Pictures, registers it with MediaStore and
 * opens a "set as" chooser. The wallpaperPending flag is shared with WallpaperReceiver so a
 * success toast follows only a change this activity started.
 */
package com.mivorio.dev733677.app862423;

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
import android.provider.BaseColumns;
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

//----------------------------------------------------------------------------------
// Activity with the Photo Gallery content layout and ads.
public class Photogallery_1597464968_92bf6a3f2e extends MivorioActivity implements ItemClickListener
{
	/**
	 * Adapter that turns the file names in a string-array resource into thumbnail rows, one item
	 * per array entry, fetching each image through the shared bitmap cache.
	 */
	public static final class PhotoIndexAdapter
		extends RecyclerView.Adapter
	{
		/**
		 * Holds one thumbnail view and forwards taps and long-press menus for it to the activity,
		 * using the adapter position as the item id.
		 */
		public static final class ThumbnailViewHolder
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			/**
			 * Registers the context-menu listener only when at least one menu action is enabled,
			 * so a long press shows no empty menu. The thumbnail is forced to a thumbnailSize by
			 * thumbnailSize square.
			 */
			public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener listener)
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				boolean createMenu = storageEnabled ||
					shareEnabled;
				if (createMenu)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}
			
			/**
			 * getAdapterPosition gives the index into the photo array, which onItemClick passes on
			 * as the "index_position" extra.
			 */
			public void onClick(View v)
			{
				if (clickListener != null)
				{
					int itemId = getAdapterPosition();
					clickListener.onItemClick(itemId);
				}
			}
			
			/**
			 * Each entry's item id is the adapter position and its group id picks the action: 1
			 * for wallpaper, 3 for share. onContextItemSelected switches on exactly these group
			 * ids, so they must stay in step.
			 */
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int itemId = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (storageEnabled)
				{
					menu.add(1, itemId, 0,
						R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, itemId, 0,
						R.string.photo_context_menu_share);
				}
			}
			
			ImageView thumbnail = null;
			private ItemClickListener clickListener;
		} // End of ThumbnailViewHolder class.
		
		/**
		 * Names only the thumbnail list; getPhotoPath reads a separate full-size array by the same
		 * index, so the two arrays must list photos in the same order and length.
		 */
		int photoArrayResId = R.array.Photogallery_1597464968_92bf6a3f2e_photo_index_files;
		
		/**
		 * Reads the file-name array once, so getItemCount stays fixed for the adapter's lifetime.
		 */
		public PhotoIndexAdapter(Context context, int thumbnailSize, ItemClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			bitmapCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoPaths = resources.getStringArray(photoArrayResId);
			this.thumbnailSize = thumbnailSize;
			clickListener = listener;
		}
		
		public int getItemCount()
		{
			return photoPaths.length;
		}
		
		/**
		 * Builds the asset path as the gallery folder plus the array entry, e.g. entry "leaf.jpg"
		 * gives "Photogallery_1597464968_92bf6a3f2e/gallery_0/leaf.jpg". The path is set as the
		 * view's tag before the cache lookup. On a cache hit the drawable is shown at once and the
		 * tag cleared, so a tag remains only on views still waiting for their bitmap.
		 */
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailViewHolder vh = (ThumbnailViewHolder)holder;
			if ((vh != null) &&
				(vh.thumbnail != null))
			{
				String path =
					"Photogallery_1597464968_92bf6a3f2e" +
					"/gallery_0" +
					"/" +
					photoPaths[position];
				ThumbnailLoadTask loadTask = new ThumbnailLoadTask(
					vh.thumbnail, path);
				vh.thumbnail.setTag(path);
				BitmapDrawable bitmap = bitmapCache.getBitmap(path, loadTask);
				if (bitmap != null)
				{
					vh.thumbnail.setImageDrawable(bitmap);
					vh.thumbnail.setTag(null);
				}
			}
		}
		
		/**
		 * Inflates with attachToRoot false because RecyclerView attaches item views itself; every
		 * holder gets the same square size and click listener.
		 */
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(
				parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
		}
		
		private final LayoutInflater inflater;
		Resources resources;
		private BitmapCache bitmapCache = null;
		String[] photoPaths;
		private int thumbnailSize;
		private ItemClickListener clickListener;
	}
	
	/**
	 * Shows the success toast only when wallpaperPending is set. A wallpaper change made by other
	 * apps is therefore ignored, and the flag is cleared so one toast follows each change.
	 */
	private final class WallpaperReceiver
		extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast toast = Toast.makeText(context,
					R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG);
				toast.show();
				wallpaperPending = false;
			}
		}
	}

	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * Reports that this activity is not the app's root screen.
	 */
	protected boolean isRootActivity()
	{
		return false;
	}
	
	/**
	 * The activity state check passes only when the shared mode helper reports the mode "none" for
	 * this activity.
	 */
	protected boolean checkActivityState()
	{
		return activityHelper.isMode(this,
			"none"
			);
	}
	
	/**
	 * Registers the wallpaper-change receiver before building the list. It stays registered until
	 * onDestroy, so the toast can still arrive after the wallpaper app has taken the foreground.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);
		// -1 means not yet looked up, so the position in the activity index is computed only once
		// per instance.
		if (contentIndex == -1)
		{
			contentIndex = ActivityIndex.indexOf(this);
		}
		setActivityTitle(R.string.Photogallery_1597464968_92bf6a3f2e_activity_title);
		recyclerView =
			findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Thumbnail size starts as a third of the shorter screen side, and the column count
			// rounds the fitting count up. For a 1000x1800 display, min(333, 600) = 333, 1000 /
			// 333 = 3, and 3 < 3.003, so there are 4 columns. For 1080x1920, 1080 / 360 = 3.0
			// exactly, so it stays at 3.
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			thumbnailSize = Math.min(display.getWidth() / 3,
				display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double)display.getWidth() /
				thumbnailSize)
			{
				columnCount++;
			}
			// Recomputing the size from the column count makes the columns fill the width exactly:
			// 1000 / 4 = 250 pixels each in the example above.
			thumbnailSize = display.getWidth() / columnCount;
			
			recyclerView.setHasFixedSize(true);
			// Mode 0 and any unknown mode get a single-column list, and only LAYOUT_GRID uses
			// columnCount.
			switch (layoutMode)
			{
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case LAYOUT_GRID:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoIndexAdapter(
				this, thumbnailSize, this);
			// The spacing decoration is added only in grid mode, matching the GridLayoutManager
			// chosen above.
			if (layoutMode == LAYOUT_GRID)
			{
				recyclerView.addItemDecoration(
					new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		AdBanner.load(this,
			findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate. Without this call the platform reports
		// a leaked receiver when the activity is destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	public void onBackPressed()
	{
		super.onBackPressed();
	}

	// Reloads the content ad after the layout is refreshed.
	public final void refreshLayout()
	{
		super.refreshLayout();
		AdBanner.load(this,
			findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * An item id of -1 means the menu item came from somewhere other than a thumbnail, so it goes
	 * to the superclass. Group 2 is consumed without action, and other groups fall through to the
	 * superclass.
	 */
	public boolean onContextItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId != -1)
		{
			int groupId = item.getGroupId();
			switch (groupId)
			{
			case 1:
				if (storageEnabled)
				{
					// The item and request code are saved before any permission request, because
					// the answer arrives later in onRequestPermissionsResult, which must find them
					// here.
					permissionRequestCode = 2;
					pendingItemId = itemId;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// If the user declined before, an explanation dialog is shown first, and
						// only its OK button issues the permission request; Cancel does nothing
						// further.
						boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (showRequest)
						{
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener requestClickListener = new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										ActivityCompat.requestPermissions(Photogallery_1597464968_92bf6a3f2e.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, requestClickListener)
								.setNegativeButton(android.R.string.cancel, requestClickListener)
								.create()
								.show();
						}
						else
						{
							// permissionRequestCode must stay equal to the case in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								permissionRequestCode);
						}
					}
					else
					{
						// Permission is already granted, so the wallpaper is set immediately with
						// the item just stored.
						setWallpaper(pendingItemId);
					}
				}
				break;
			case 3:
				if (shareEnabled)
				{
					// An empty photo path leaves shareIntent null, so no activity is started for
					// that entry.
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoPath(itemId);
						if (photoPath != "")
						{
							// The stream URI names the asset by its relative path under the app's
							// file-asset provider authority, so the receiving app reads it through
							// that provider.
							Uri assetUri = Uri.parse(
								"content://com.mivorio.dev733677.app862423.provider.FileAssetProvider/" + photoPath);
							shareIntent.putExtra(
								Intent.EXTRA_STREAM,
								assetUri);
							String actionTitle = getString(R.string.share_using);
							shareIntent = Intent.createChooser(
								shareIntent, actionTitle);
						}
						else
						{
							shareIntent = null;
						}
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				break;
			case 2:
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Request code 2 is the storage request made for the wallpaper action. The wallpaper is set
	 * only if the first result is a grant; a denial or an empty result array (a cancelled request)
	 * does nothing.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case 2:
			if ((grantResults.length > 0) &&
				(grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				setWallpaper(pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns the asset path of the full-size photo at photoIndex, or "" when that array entry is
	 * empty. An index past the array's end throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int photoIndex)
	{
		String path = "";
		int photoArrayResId = R.array.Photogallery_1597464968_92bf6a3f2e_photo_files;
		String[] photoArray = getResources().getStringArray(photoArrayResId);
		if (!"".equals(photoArray[photoIndex]))
		{
			path = "Photogallery_1597464968_92bf6a3f2e/gallery_0/" +
				photoArray[photoIndex];
		}
		return path;
	}
	
	/**
	 * Below Gingerbread, and only if no fallback wallpaper app is available, the asset is streamed
	 * straight to WallpaperManager. Every other case goes through the "set as" chooser.
	 */
	private void setWallpaper(int itemId)
	{
		if (storageEnabled)
		{
			boolean setWallpaperDirectly = false;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			{
				setWallpaperDirectly = !WallpaperFallback.isAvailable(this);
			}
			if (setWallpaperDirectly)
			{
				String photoPath = getPhotoPath(itemId);
				if (photoPath != "")
				{
					try
					{
						// Set before setStream so the resulting ACTION_WALLPAPER_CHANGED broadcast
						// finds it and shows the toast. On failure it is cleared so a later change
						// made elsewhere gets no toast.
						wallpaperPending = true;
						AssetManager am = getResources().getAssets();
						InputStream is = am.open(photoPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(is);
						is.close();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
			else
			{
				openSetAsChooser(itemId);
			}
		}
	}
	
	/**
	 * Copies the photo to public storage, resolves a MediaStore content URI for the copy and
	 * offers it to any app that handles ACTION_ATTACH_DATA. If none exists, it tries the fallback
	 * wallpaper app and then sets the wallpaper directly from the asset.
	 */
	private void openSetAsChooser(int itemId)
	{
		if (storageEnabled)
		{
			String photoPath = getPhotoPath(itemId);
			if (photoPath != "")
			{
				boolean setAs = true;
				Uri fileUri = copyPhotoToPictures(itemId, setAs);
				File photoFile = new File(fileUri.getPath());
				Uri contentUri = findOrInsertMediaUri(this, photoFile);
				if (contentUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The read and write grants let the chosen app open the MediaStore URI. The
					// chooser gets FLAG_ACTIVITY_NEW_TASK so it starts in a task of its own.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					String chooserTitle = getString(R.string.set_as_chooser_title);
					Intent chooser = Intent.createChooser(intent, chooserTitle);
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooser);
					}
					catch (ActivityNotFoundException notfound)
					{
						if (WallpaperFallback.isAvailable(this))
						{
							WallpaperFallback.launch(this);
						}
						else
						{
							// No "set as" handler: set the wallpaper directly from the asset.
							try
							{
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										AssetManager am = getResources().getAssets();
										InputStream is = am.open(photoPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(is);
										is.close();
									}
									catch (IOException e)
									{
										wallpaperPending = false;
										Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG);
										toast.show();
									}
								}
							}
							catch (NullPointerException e)
							{
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Looks up the image by its absolute file path in MediaStore's DATA column and returns the
	 * existing content URI with its _ID appended. If no row matches and the file exists, a new row
	 * is inserted. Returns null when the file is absent. The cursor is closed on both lookup
	 * outcomes.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file)
	{
		String path = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { BaseColumns._ID };
		String selection = android.provider.MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[]{path};
		String sortOrder = null;
		Cursor imageCursor = resolver.query(images,
			projection, selection, selectionArgs, sortOrder);
		if (imageCursor != null &&
			imageCursor.moveToFirst())
		{
			int id = imageCursor.getInt(imageCursor.getColumnIndex(BaseColumns._ID));
			Uri uri = Uri.withAppendedPath(images, String.valueOf(id));
			imageCursor.close();
			return uri;
		}
		if (imageCursor != null)
		{
			imageCursor.close();
		}
		if (file.exists())
		{
			ContentValues values = new ContentValues();
			values.put(android.provider.MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(images, values);
		}
		return null;
	}
	
	private Uri copyPhotoToPictures(int itemId, boolean asWallpaper)
	{
		File copiedPhoto = null;
		Uri copiedPhotoUri = null;
		String photoPath = getPhotoPath(itemId);
		if (photoPath != "")
		{
			Uri filePath = Uri.parse(photoPath);
			if (filePath != null)
			{
				String fileName = filePath.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (asWallpaper)
				{
					boolean nameIsEmpty = (fileName == null) || "".equals(fileName);
					if (!nameIsEmpty)
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						extension = ".jpg";
						fileName = "wallpaper";
					}
				}
				else
				{
					boolean nameIsEmpty = (fileName == null) || "".equals(fileName);
					if (nameIsEmpty)
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				File photoDirectory = null;
				// From Froyo on the public Pictures directory comes from the platform; before that
				// it is built by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					photoDirectory = new File(
						Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Autumn Wallpaper");
				}
				else
				{
					photoDirectory = new File(Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" +
						File.separator + "Autumn Wallpaper");
				}
				if (!photoDirectory.exists())
				{
					photoDirectory.mkdirs();
				}
				String directoryPath = photoDirectory.getAbsolutePath();
				if (directoryPath != null)
				{
					// uniqueFileUri never overwrites: it picks the first free name in the folder.
					String fileUri = uniqueFileUri(directoryPath, fileName, extension);
					if (fileUri != null)
					{
						copiedPhotoUri = Uri.parse(fileUri);
						if (copiedPhotoUri != null)
						{
							copiedPhoto = new File(copiedPhotoUri.getPath());
						}
					}
				}
				if (copiedPhoto != null)
				{
					AssetManager manager = getResources().getAssets();
					try
					{
						AssetFileDescriptor assetDescriptor =
							manager.openFd(photoPath);
						copyAssetToFile(assetDescriptor, copiedPhoto);
						// The media-scanner broadcast lets gallery apps see the new copy.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedPhotoUri);
						sendBroadcast(intent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						copiedPhoto.delete();
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		}
		return copiedPhotoUri;
	}
	
	private static String uniqueFileUri(String directoryPath, String fileName, String fileExtension)
	{
		String newName = fileName + fileExtension;
		File file = new File(directoryPath, newName);
		for (int i = 1; file.exists(); i++)
		{
			newName = fileName + i + fileExtension;
			file = new File(directoryPath, newName);
		}
		return "file://" + directoryPath + File.separator + newName;
	}
	
	/**
	 * Streams the asset to the file in 8 KB chunks. Both streams are closed in finally whether or
	 * not the copy succeeds, and any IOException is logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File file)
		throws IOException
	{
		InputStream is = null;
		OutputStream fos = null;
		try
		{
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(assetDescriptor.createInputStream());
			fos = new BufferedOutputStream(new FileOutputStream(file));
			int read = 0;
			while ((read = is.read(buf)) != -1)
			{
				fos.write(buf, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Opens the detail activity by class name with the tapped index. CLEAR_TOP reuses an instance
	 * already on the back stack instead of stacking another. A missing class is swallowed, so the
	 * tap then does nothing.
	 */
	public void onItemClick(int itemIndex)
	{
		try
		{
			Class activityClass = Class.forName("com.mivorio.dev733677.app862423.Photogallery_1597464968_92bf6a3f2e_Content");
			Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", itemIndex);
			ActivityLauncher.start(this, intent);
		}
		catch (ClassNotFoundException e)
		{
			// Eat it.
		}
	}
	
	/**
	 * Layout-mode value that selects the grid; 0 selects a single-column list.
	 */
	private static final int LAYOUT_GRID = 1;
	private static boolean shareEnabled = true;
	/**
	 * Static, so the storage restriction is checked once when the class loads, not on each
	 * activity start.
	 */
	private static boolean storageEnabled = !Permissions.isStorageRestricted();
	private static MivorioActivity.ModeHelper activityHelper = new MivorioActivity.ModeHelper();
	int contentIndex = -1;
	private int lastSelectedIndex = -1;
	/**
	 * Item chosen for the wallpaper while a permission answer is outstanding.
	 */
	private int pendingItemId;
	int permissionRequestCode;
	/**
	 * True from the start of a wallpaper set until WallpaperReceiver shows its toast or the set
	 * fails.
	 */
	private boolean wallpaperPending = false;
	RecyclerView.LayoutManager layoutManager;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	protected RecyclerView recyclerView;
	/**
	 * Square thumbnail edge in pixels, computed in onCreate before the adapter is built.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutMode = LAYOUT_GRID;
	PhotoIndexAdapter adapter;
	
	protected String getActivityType()
	{
		return "Photo Index";
	}

	protected String getActivityTitle()
	{
		return getString(R.string.Photogallery_1597464968_92bf6a3f2e_activity_title);
	}

	/**
	 * Sets the main layout, which must contain the recycler and contentAdLayout views that
	 * onCreate looks up.
	 */
	protected void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}
}
