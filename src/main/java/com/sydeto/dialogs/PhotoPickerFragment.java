/*
 * Shows a dialog that offers photo sources and hands the chosen image's file path and EXIF
 * rotation to a listener. The gallery and web rows are always offered; the camera row appears only
 * when external storage is mounted and a camera feature is reported. onAttach resolves the
 * listener from the arguments, trying a fragment by tag, then a pager tab by position, and
 * otherwise the host activity. Camera and gallery go through startActivityForResult and come back
 * in onActivityResult, while the web row opens PhotoUrlPickerFragment, which calls back into
 * onConfirm. The camera file path is kept in mCurrentPhotoPath across that round trip and is also
 * saved with the instance state.
 */
package com.sydeto.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.activities.EventViewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoPickerFragment extends DialogFragment implements PhotoUrlPickerFragment.PhotoUrlPickerListener {
	
	public static final String ARG_FRAGMENT_TAG_NAME = "fragmentTagName";
	/**
	 * The position is stored as a string and parsed back in onAttach; a null position is read
	 * there as -1.
	 */
	public static final String ARG_FRAGMENT_POSITION = "fragmentPosition";
	/**
	 * Passed to PhotoUrlPickerFragment as the tag under which it looks up its listener.
	 */
	public static final String PHOTO_PICKER_FRAGMENT_TAG_NAME = "PHOTO_PICKER_FRAGMENT";
	
	private static final String STATE_CAMERA_PHOTO_PATH = "STATE_CAMERA_PHOTO_PATH";
	
	/**
	 * Absolute path of the file the camera app is told to write to. createImageFile sets it before
	 * the camera starts, and it is read back when CAMERA_REQUEST returns, because the camera
	 * result carries no path of its own.
	 */
	private String mCurrentPhotoPath;
	private PhotoPickerDialogListener mListener;
	
	/**
	 * The two request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int CAMERA_REQUEST = 1000;
	private static final int GALERY_REQUEST = 2000;
	
	/**
	 * Maps a list row's displayed text to an action. fromString compares ignoring case and returns
	 * null when no text matches, so the row strings must equal these texts for a click to be
	 * dispatched.
	 */
	private enum PHOTO_PICK_ACTION {
		CAMERA("Camera"),
		GALERY("Gallery"),
		WEB("Web");
		
	    private String text;

	    PHOTO_PICK_ACTION(String text) {
	        this.text = text;
	    }

	    public String toString() {
	        return this.text;
	    }

	    public static PHOTO_PICK_ACTION fromString(String text) {
	        if (text != null) {
	            for (PHOTO_PICK_ACTION b : PHOTO_PICK_ACTION.values()) {
	                if (text.equalsIgnoreCase(b.text)) {
	                    return b;
	                }
	            }
	        }
	        return null;
	    }
	}
	
	/**
	 * Receives a local file path and a rotation in degrees, which is 0, 90, 180 or 270; images
	 * picked from the web always arrive with 0.
	 */
	public static interface PhotoPickerDialogListener {
		public void onPhotoSelection(String photoPath, float rotation);
	}
	
	public PhotoPickerFragment() {
	}
	
	/**
	 * With both arguments null, onAttach makes the host activity the listener.
	 */
	public static PhotoPickerFragment newInstance(String fragmentTagName, Integer fragmentPosition) {
		PhotoPickerFragment fragment = new PhotoPickerFragment();
		
		Bundle args = new Bundle();
		args.putString(ARG_FRAGMENT_TAG_NAME, fragmentTagName);
		args.putString(ARG_FRAGMENT_POSITION, fragmentPosition == null ? null : String.valueOf(fragmentPosition));
		fragment.setArguments(args);
		
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mCurrentPhotoPath across configuration changes. The
		// saved-state read below covers the case where the fragment is rebuilt from a bundle
		// instead.
		setRetainInstance(true);
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString(STATE_CAMERA_PHOTO_PATH);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity()).setTitle(getString(R.string.photo_picker_dialog_title));
		
		ListView actionsList = new ListView(getActivity());
		List<String> actionsArray = new ArrayList<String>();
		List<Integer> imagesArray = new ArrayList<Integer>();
		
		// Row order sets each item's position. actionsArray and imagesArray must stay parallel,
		// because the adapter reads both lists with the same index.
		actionsArray.add(getString(R.string.photo_picker_dialog_options_gallery));
		imagesArray.add(android.R.drawable.ic_menu_gallery);
		
		if (isExternalStorageWritable() && isCameraHardwareAvailable()) {
			actionsArray.add(getString(R.string.photo_picker_dialog_options_camera));
			imagesArray.add(android.R.drawable.ic_menu_camera);
		}
		
		actionsArray.add(getString(R.string.photo_picker_dialog_options_web));
		imagesArray.add(R.drawable.ic_web);
		
		PhotoPickerActionAdapter actionsAdapter = new PhotoPickerActionAdapter(getActivity(), R.layout.photo_picker_action_row, actionsArray, imagesArray);
		actionsList.setAdapter(actionsAdapter);
		actionsList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's text, not its position, selects the action, since the camera row may
				// be absent and shift the web row from index 2 to 1.
				String action = ((PhotoPickerActionAdapter)parent.getAdapter()).getItem(position);	
				
				switch (PHOTO_PICK_ACTION.fromString(action)) {
				case CAMERA:
					launchCamera();
					
					break;
				case GALERY:
					launchGalery();
					
					break;
				case WEB:
					launchUrlPicker();
					
					break;
				}
			}
		});
		
		builder.setView(actionsList);
		
		return builder.create();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Lookup order: with no tag and no position the activity must be the listener. A tag is
		// tried before a position, and a lookup that finds no fragment falls back to the activity.
		// Any failed cast is rethrown with a clearer message.
		String callingFragmentTagName = getArguments().getString(ARG_FRAGMENT_TAG_NAME);
		int callingFragmentPosition;
		
		if (getArguments().getString(ARG_FRAGMENT_POSITION) == null) {
			callingFragmentPosition = -1;
		} else {
			callingFragmentPosition = Integer.valueOf(getArguments().getString(ARG_FRAGMENT_POSITION)); 
		}
		
		try {
			if (callingFragmentTagName == null && callingFragmentPosition == -1) {
				mListener = (PhotoPickerDialogListener) activity;
			} else {
				Fragment fragment = null;
				
				if (callingFragmentTagName != null) {
					fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(callingFragmentTagName);
				} else if (callingFragmentPosition != -1) {
					// Position lookup casts the pager's adapter to EventViewActivity's tab
					// adapter, so it only works inside an activity whose event_view_pager uses
					// that adapter.
					EventViewActivity.EventViewTabsPagerAdapter pagerAdapter = (EventViewActivity.EventViewTabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.event_view_pager)).getAdapter();
	        		fragment = pagerAdapter.getInitializedFragment(callingFragmentPosition);
				}
				
				if (fragment != null) {
					mListener = (PhotoPickerDialogListener) fragment;
				} else {
					mListener = (PhotoPickerDialogListener) activity;
				}
			}
		} catch (final ClassCastException e) {
			throw new ClassCastException("Calling entity must implement PhotoPickerDialogListener");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saved so the pending camera path survives if the host is destroyed while the camera app
		// is in front.
		outState.putString(STATE_CAMERA_PHOTO_PATH, mCurrentPhotoPath);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that no callback reaches a host this fragment has left.
		mListener = null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Each branch notifies the listener only on RESULT_OK, and dismiss runs for every result,
		// including a cancelled one. Any exception, such as a null intent or an empty cursor, is
		// logged and still dismisses.
		try {
			String[] filePathColumn = null;
			
			switch (requestCode) {
			case CAMERA_REQUEST:
				if(resultCode == Activity.RESULT_OK){
					mListener.onPhotoSelection(mCurrentPhotoPath, getCorrectPhotoRotation(mCurrentPhotoPath));
				}
				
				break;
			case GALERY_REQUEST:
				if(resultCode == Activity.RESULT_OK){
			        Uri selectedImage = data.getData();
			        // The gallery returns a content URI. Reading its MediaStore DATA column turns
			        // it into a filesystem path that ExifInterface can open.
			        filePathColumn = new String[] { MediaStore.Images.Media.DATA };
			 
			        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			        cursor.moveToFirst();
			 
			        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			        String photoPath = cursor.getString(columnIndex);
			        cursor.close();
			 
					mListener.onPhotoSelection(photoPath, getCorrectPhotoRotation(photoPath));
			    }
				
				break;
			}
			
			dismiss();
		} catch (Exception e) {
			Log.e(PhotoPickerFragment.class.getName(), e.getMessage(), e);
			dismiss();
		}
	}
	
	private void launchGalery() {
		Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		try {
			startActivityForResult(pictureActionIntent, GALERY_REQUEST);
		} catch(ActivityNotFoundException e) {
			Log.e(PhotoPickerFragment.class.getName(), e.getMessage(), e);
		}
	}
	
	private void launchCamera() {
		Intent pictureActionIntent;

		try {
			pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The target file is created first so its path is already recorded in
			// mCurrentPhotoPath. EXTRA_OUTPUT then tells the camera app to write the full-size
			// image there.
			Uri uri = Uri.fromFile(createImageFile());
			pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(pictureActionIntent, CAMERA_REQUEST);
		} catch (IOException e) {
			// If the file cannot be created, the error is logged and the camera is not started.
			Log.e(PhotoPickerFragment.class.getName(), e.getMessage(), e);
		}
	}
	
	private void launchUrlPicker() {
		// Only one URL picker is shown at a time; if one already exists under its tag, the click
		// does nothing.
		Fragment prevFragment = getActivity().getSupportFragmentManager().findFragmentByTag(PhotoUrlPickerFragment.PHOTO_URL_FRAGMENT_TAG_NAME);
		if (prevFragment == null) {
			PhotoUrlPickerFragment confirmationFragment = PhotoUrlPickerFragment.newInstance(PHOTO_PICKER_FRAGMENT_TAG_NAME);
			getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null);
			confirmationFragment.show(getActivity().getSupportFragmentManager(), PhotoUrlPickerFragment.PHOTO_URL_FRAGMENT_TAG_NAME);
		}
	}
	
	/**
	 * An app-named folder under the public Pictures directory, created on first use. mkdir creates
	 * only this last level.
	 */
	private File getPhotosDir() {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()){
			mediaStorageDir.mkdir();
		}
		
		return mediaStorageDir;
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED, so a read-only mount returns false.
	 */
	public boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	private boolean isCameraHardwareAvailable() {
		// Either a back or a front camera is enough to offer the camera row.
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) || getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}
	
	/**
	 * The file name is the yyyyMMdd_HHmmss prefix plus a unique part that createTempFile adds, so
	 * two shots in the same second still get distinct files. As a side effect it records the path
	 * in mCurrentPhotoPath.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = timeStamp + "_";
		File image = File.createTempFile(
			imageFileName,  /* prefix */
			".jpg",         /* suffix */
			getPhotosDir()      /* directory */
		);

		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees, so ORIENTATION_ROTATE_90, stored as 6, gives 90.
	 * Every other value, including normal or flipped orientations, gives 0. An unreadable file or
	 * a missing tag also gives 0: Integer.parseInt on null throws NumberFormatException, which
	 * leaves orientation at -1.
	 */
	private float getCorrectPhotoRotation(String path) {
		int orientation = -1;
		
		if (orientation == -1) {
			try {
				ExifInterface exif = new ExifInterface(path);
				orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
			} catch (IOException e) {
				Log.e(PhotoPickerFragment.class.getName(), e.getMessage(), e);
			} catch (NumberFormatException e) {
				// missing or malformed orientation tag, keep no rotation
			}
		}

        float rotate = 0;
        
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            rotate = 270;
                break;
            }
        
        return rotate;
	}
	
	/**
	 * Builds each row from the two parallel lists, taking the text and icon for the same position.
	 */
	private class PhotoPickerActionAdapter extends ArrayAdapter<String> {
		int mLayoutResourceId;
	    List<String> mActions = null;
	    List<Integer> mImagesResources = null;
	     
	    public PhotoPickerActionAdapter(Context context, int layoutResourceId, List<String> actions, List<Integer> imagesRes) {
	        super(context, layoutResourceId, actions);
	        this.mLayoutResourceId = layoutResourceId;
	        this.mActions = actions;
	        this.mImagesResources = imagesRes;
	    }
	     
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			
	        View row = convertView;
	        PhotoPickerActionHolder holder = null;
	       
	        // A new row is inflated once, and its views are cached in a holder through setTag.
	        // Recycled rows reuse that holder instead of calling findViewById again.
	        if(row == null) {
	        	// The context is the activity passed in onCreateDialog, which is why the cast to
	        	// FragmentActivity holds.
	        	LayoutInflater inflater = ((FragmentActivity)getContext()).getLayoutInflater();
	            row = inflater.inflate(mLayoutResourceId, parent, false);
	           
	            holder = new PhotoPickerActionHolder();
	            holder.action = (TextView)row.findViewById(R.id.photo_picker_action_caption);
	            holder.image = (ImageView)row.findViewById(R.id.photo_picker_action_image);
	            
	            row.setTag(holder);
	        } else {
	            holder = (PhotoPickerActionHolder)row.getTag();
	        }
	        
	        holder.action.setText(mActions.get(position));
	        holder.image.setImageResource(mImagesResources.get(position));
	        
	        return row;
	    }
	}
	 
	private class PhotoPickerActionHolder {
	    TextView action;
	    ImageView image;
	}

	@Override
	public void onConfirm(String fragmentTag, Uri imageUri) {
		try {
			mListener.onPhotoSelection(imageUri.getPath(), 0);
		} catch (Exception e) {
			Log.e(PhotoUrlPickerFragment.class.getName(), e.getMessage(), e);
		}
		
		dismiss();
	}

	/**
	 * Cancelling the URL picker leaves this dialog open so another source can be chosen.
	 */
	@Override
	public void onCancel(String fragmentTag) {
	}
}
