/*
 * Shows the comma-separated category list from its arguments as a checkable list inside an
 * AlertDialogBuilder dialog and saves the user's choice. onCreateDialog builds mCheckedCategories
 * from the stored preference, the adapter's checkboxes update that map on each click, and the OK
 * button reads it back to build the new preference. The result is written to shared preferences,
 * sent to SaveUserPreferredCategoriesService with the active account's name, and passed to the
 * host activity, which onAttach requires to implement OnCategoriesSelectedDialogListener. A null
 * preference stands for all categories.
 */
package com.sydeto.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.server.SaveUserPreferredCategoriesService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.SharedPreferencesWrapper;
import com.sydeto.utils.layout.LayoutUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Categories Dialog Fragment - presents a list of the input categories to select from.
 * 
 */

public class CategoriesFragment extends DialogFragment {
	
	public static final String ARG_EVENT_CATEGORIES = "event_categories";
	public static final String CATEGORIES_PICKER_FRAGMENT_TAG_NAME = "CATEGORIES_PICKER_FRAGMENT";
		
	/**
	 * Maps each category name to its checked state, in argument order; it is shared by
	 * onCreateDialog, the checkbox listener and the OK handler, and is set to null in onDetach.
	 */
	Map<String,Boolean> mCheckedCategories;
	
	OnCategoriesSelectedDialogListener mListener;
	
	public interface OnCategoriesSelectedDialogListener {
		public void onCategoriesSelected(String categories);
	}

	/**
	 * Create a new instance of CategoriesFragment
	 */
	public static CategoriesFragment newInstance(String categoriesArray) {
		CategoriesFragment frag = new CategoriesFragment();
		
        // Supply arguments input.
		Bundle args = new Bundle();
		args.putString(ARG_EVENT_CATEGORIES, categoriesArray);
		frag.setArguments(args);     
		
		return frag;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The argument must be non-null; split drops trailing empty strings, so "a,b," yields two
		// categories.
		String[] categories = getArguments().getString(ARG_EVENT_CATEGORIES).split(",");
		
		// LinkedHashMap keeps the argument order, which the OK handler relies on when it compares
		// its output with the argument string.
		mCheckedCategories = new LinkedHashMap<String, Boolean>(categories.length);
		
		String preferedCategories = EventsFinderApplication.getPreferedEventCategories(getActivity());
	    if (preferedCategories == null){
		// If no preferences has been set - Default is that all categories is checked
			for (String c : categories)
				mCheckedCategories.put(c, true);
	    } else {
		// preferences has been set - update categories checked field
	    	Set<String> prfCatSet = new HashSet<String>(Arrays.asList(preferedCategories.split(","))); //categories are separated by commas
	    	// Stored categories absent from the argument list are ignored; for example, arguments
	    	// "a,b,c" and preference "a,c,x" give a=true, b=false, c=true.
	    	for (String category : categories)
				mCheckedCategories.put(category, prfCatSet.contains(category));
	    }
	    
	    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
	    
	    builder.setTitle(getString(R.string.categories_dialog_title))
	    	   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Joins the checked names in map order: with a and c checked the builder
						// holds "a,c,", and removing the last comma gives "a,c".
						StringBuilder strBuilder = new StringBuilder();
						for (Map.Entry<String, Boolean> pair : mCheckedCategories.entrySet())
							if (pair.getValue())
								strBuilder.append(pair.getKey()).append(","); //seperate each category with comma
						
						// With nothing checked the builder stays empty, so the stored preference
						// becomes the empty string, not null.
						if (strBuilder.length() > 0)// remove last comma
							strBuilder.replace(strBuilder.lastIndexOf(","), strBuilder.length(), "");
						
						String newPreferedCats = strBuilder.toString();
						
						// Only an exact match counts as all selected: every category checked, in
						// argument order, reproduces the argument string and is stored as null.
						if (getArguments().getString(ARG_EVENT_CATEGORIES).equals(newPreferedCats))
							newPreferedCats = null; //if all categories checked (as in the beginning) set to null (all categories preffered)
						
						SharedPreferencesWrapper.storeValueInSharedPreferences(SharedPreferencesWrapper.getDefaultSharedPreferences(getActivity()), "preferred_event_categories", newPreferedCats);

				        Intent saveUserPreferredCategoriesIntent = new Intent(getActivity(), SaveUserPreferredCategoriesService.class);
				        saveUserPreferredCategoriesIntent.putExtra("com.sydeto.extra.USER_SETTINGS_PREFERRED_CATEGORIES", newPreferedCats);
				        // Expects an active account of type "com.sydeto". If getActiveAccount
				        // returns null, this line throws before the service starts and before the
				        // listener is called.
				        saveUserPreferredCategoriesIntent.putExtra("com.sydeto.extra.USER_SETTINGS_USER_ID", AccountsUtils.getActiveAccount(getActivity(), "com.sydeto").name);
				        getActivity().startService(saveUserPreferredCategoriesIntent);
				        
						mListener.onCategoriesSelected(newPreferedCats==null ? null : newPreferedCats);
					}

				})
	           	.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					// Nothing to do here, because AlertDialogBuilder's negative button dismisses
					// on its own and the stored preference stays unchanged.
					public void onClick(DialogInterface dialog, int id) {
	    	          // Cancel dialog
					}
				});
		
	    ListView category_list = new ListView(getActivity());
		// The adapter ignores the null images argument.
		CategoriesAdapter adapter = new CategoriesAdapter(getActivity(), R.layout.category_row, categories, null);

		category_list.setAdapter(adapter);
		builder.setView(category_list);
	    Dialog dialog =  builder.create();
	    
	    // Window alpha 0.9 makes the whole dialog slightly see-through, on top of the dim set by
	    // AlertDialogBuilder.
	    dialog.getWindow().getAttributes().alpha = 0.9f;
	    dialog.getWindow().setWindowAnimations(R.style.CategoriesDialogAnimation);
	    // The dialog is shown here, before it is returned, and only then sized by LayoutUtils with
	    // screen factors 0.7 and 0.6.
	    dialog.show();

		LayoutUtils.setDialogSizeByPrecentageOfScreen(getActivity(), dialog, 0.7f, 0.6f);
	    
	    return dialog;
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the OnCategoriesSelectedDialogListener so we can send events to the host
			mListener = (OnCategoriesSelectedDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement OnCategoriesSelectedDialogListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		mCheckedCategories = null;
	}
	
	/**
	 * Binds each category to a row with a checkbox, caption and image, reusing recycled rows
	 * through CategoryHolder.
	 */
	private class CategoriesAdapter extends ArrayAdapter<String> {
		private int mLayoutResourceId;
		private String[] mCategories = null;
		
		//The images parameter is unused at the moment
		public CategoriesAdapter(Context context, int layoutResourceId, String[] categories, int[] imgs){
			super(context, layoutResourceId, categories);
			mLayoutResourceId = layoutResourceId;
			mCategories = categories;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			CategoryHolder holder = null;
			if (row == null) {
				// The context comes from getActivity() and is cast to FragmentActivity to reach
				// its layout inflater.
				LayoutInflater inflater = ((FragmentActivity)getContext()).getLayoutInflater();
				row = inflater.inflate(mLayoutResourceId, parent, false);
				holder = new CategoryHolder();
				holder.checkBox = (CheckBox) row.findViewById(R.id.category_checkBox);
				holder.category = (TextView) row.findViewById(R.id.category_caption);
				
				holder.image = (ImageView) row.findViewById(R.id.category_image);
				
				row.setTag(holder);
				
				// Registered once per inflated row; it reads the category from the checkbox tag,
				// which is reset on every bind, so a recycled row updates the category it
				// currently shows.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						mCheckedCategories.put(cb.getTag().toString(), cb.isChecked());
					}
				});
			}
			else {
				holder = (CategoryHolder) row.getTag();
			}
			
			// setChecked does not fire the click listener, so restoring the state here never
			// writes back into the map; each name has an entry because the map was filled from the
			// same array.
			holder.checkBox.setChecked(mCheckedCategories.get(mCategories[position]));
			holder.checkBox.setTag(mCategories[position]);
			// The category's drawable is then loaded into the row image through the application's
			// image resizer.
			holder.category.setText(mCategories[position]);

			((EventsFinderApplication)getContext().getApplicationContext())
											.getImageResizer(getActivity()).loadImage(LayoutUtils.getCategoryDrawableResId(getContext(), mCategories[position], false, false), holder.image);
			
			return row;
		}	
	
	}
	
	/**
	 * Caches a row's views in its tag so that recycled rows skip findViewById.
	 */
	private class CategoryHolder {
		CheckBox checkBox;
		TextView category;
		ImageView image;
	}
	
}
