/*
 * Shows a dialog with a single URL field. On OK a background task turns the URL into a local image
 * file and passes its file URI to a listener, then dismisses. The image comes from the image
 * loader's disk cache when present; otherwise it is downloaded into the app cache directory.
 * onAttach chooses the listener: a fragment found by the tag argument, then one found by that tag
 * read as a numeric id, and otherwise the activity. The Cancel button, back and outside taps all
 * report onCancel with this fragment's tag.
 */
package com.sydeto.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.utils.layout.LayoutUtils;
import com.sydeto.widgets.HalveticaNeueEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUrlPickerFragment extends DialogFragment {
	
	public static final String ARG_FRAGMENT_TAG_NAME = "fragmentTagName";
	public static final String PHOTO_URL_FRAGMENT_TAG_NAME = "PhotoUrlPickerFragment";
	
	/**
	 * Shown as the hint. Text equal to the prefix alone is treated as no URL.
	 */
	private static final String DEFAULT_URL_PREFIX = "http://";
	
	PhotoUrlPickerListener mListener;
	HalveticaNeueEditText mUrlEditText;
	
	public static interface PhotoUrlPickerListener {
		public void onConfirm(String fragmentTag, Uri imageUri);
		public void onCancel(String fragmentTag);
	}
	
	public PhotoUrlPickerFragment() {
	}
	
	public static PhotoUrlPickerFragment newInstance(String fragmentTagName) {
        PhotoUrlPickerFragment fragment = new PhotoUrlPickerFragment();
        
        Bundle args = new Bundle();
		args.putString(ARG_FRAGMENT_TAG_NAME, fragmentTagName);
		fragment.setArguments(args);
		
        return fragment;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setRetainInstance(true);
		
		final AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		builder.setCancelable(true)
		       .setNoDefaultDismiss(true)
		       .setTitle(getString(R.string.photo_url_picker_dialog_title))
		       .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// onPreExecute disables the field and both buttons so the URL cannot
						// change or be submitted twice while the download runs.
						EventsFinderApplication.executeAsyncTask(new AsyncTask<Void, Void, Uri> () {

							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								
								mUrlEditText.setEnabled(false);
								builder.getPositiveButton().setEnabled(false);
								builder.getNegativeButton().setEnabled(false);
							}

							@Override
							protected Uri doInBackground(Void... params) {
								Uri imageUri = null;
								
								if (mUrlEditText.getText() != null && !DEFAULT_URL_PREFIX.equals(mUrlEditText.getText().toString())) {
									imageUri = getImage(getActivity(), mUrlEditText.getText().toString());
								}
								
								// Null when the text is exactly the prefix or when getImage fails.
								return imageUri;
							}

							@Override
							protected void onPostExecute(Uri result) {
								super.onPostExecute(result);
								
								try {
									// Exceptions from the listener are swallowed so that dismiss
									// still runs.
									mListener.onConfirm(getTag(), result);
								} catch (Exception e) {
								}
								
								dismiss();
							}
							
						});
					}
				})
		       .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.onCancel(getTag());
					}
				});;
		
		mUrlEditText = new HalveticaNeueEditText(getActivity());
		mUrlEditText.setHint(DEFAULT_URL_PREFIX);
		mUrlEditText.setSingleLine(true);
		mUrlEditText.setSelection(mUrlEditText.getText().length());
		// Converts a width of 300dp to pixels for the current screen density.
		mUrlEditText.setWidth(LayoutUtils.dpToPx(getActivity(), 300));
		  
		builder.setView(mUrlEditText);
		
		return builder.create();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		String callingFragmentTagName = getArguments().getString(ARG_FRAGMENT_TAG_NAME);
		
		try {
			// Without a tag argument the activity must implement the listener. A failed cast on
			// any path is rethrown as a ClassCastException with a message.
			if (callingFragmentTagName != null) {
				Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(callingFragmentTagName);
				
				if (fragment == null) {
					// The tag is also tried as a numeric fragment id. A tag that is not a number
					// makes Integer.valueOf throw NumberFormatException, which is ignored so the
					// activity is used as the listener.
					try {
						fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(Integer.valueOf(callingFragmentTagName));
					} catch (NumberFormatException nfe) {
					}
				}
				
				if (fragment != null) {
					mListener = (PhotoUrlPickerListener) fragment;
				} else {
					mListener = (PhotoUrlPickerListener) activity;
				}
			} else {
				mListener = (PhotoUrlPickerListener) activity;
			}
		} catch (final ClassCastException e) {
			throw new ClassCastException("Calling entity must implement PhotoPickerDialogListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		// A back press or outside tap reports the same callback as the Cancel button.
		mListener.onCancel(getTag());
	}
	
	/**
	 * Returns a file URI for url, or null if any step throws. A cache hit is returned as is.
	 * Otherwise the stream is copied to a file in the app cache directory, named by the library's
	 * default generator for that url. Nested finally blocks close the output stream first and the
	 * input stream second, even when the copy fails.
	 */
	public static Uri getImage(Context context, String url) {
		Uri imageUri = null;
		
		try {
			File cacheImage = ImageLoader.getInstance().getDiscCache().get(url);
			
			if (cacheImage != null && cacheImage.exists()) {
				imageUri = Uri.fromFile(cacheImage);
			} else {
				InputStream is = new BaseImageDownloader(context).getStream(url, null);
	
				final File imageFile = new File(StorageUtils.getCacheDirectory(context), DefaultConfigurationFactory.createFileNameGenerator().generate(url));
				
				if (is != null) {
					OutputStream oS = null;
		
					try {
						try {
							oS = new FileOutputStream(imageFile);
							IoUtils.copyStream(is, oS);
						} finally {
							if (oS != null) oS.close();
						}
					} finally {
						is.close();
					}
				}
				
				imageUri = Uri.fromFile(imageFile);
			}
		} catch (Exception e) {
			Log.e(PhotoUrlPickerFragment.class.getName(), e.getMessage(), e);
		}
		
		return imageUri;
	}
}
