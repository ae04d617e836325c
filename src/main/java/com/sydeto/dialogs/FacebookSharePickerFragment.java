/*
 * Shows a dialog listing the Facebook share options from a string resource array and passes the
 * tapped option to the hosting activity as a FacebookUtils.SHARE_TYPE. onAttach casts the activity
 * to the listener, and onDetach clears it. onCreateDialog fills a ListView through a holder-based
 * adapter. A row's position is mapped to the enum by ordinal, so the array order must match the
 * enum declaration order.
 */
package com.sydeto.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.utils.FacebookUtils;

import java.util.Arrays;
import java.util.List;

public class FacebookSharePickerFragment extends DialogFragment {
    public static final String FACEBOOK_SHARE_PICKER_FRAGMENT_TAG_NAME = "FACEBOOK_SHARE_PICKER_FRAGMENT";

    FBShareChooserDialogListener mListener;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity())
            .setTitle(getString(R.string.event_view_fb_share_dialog_title))
            .setCancelable(true);
        ListView actionsList = new ListView(getActivity());
        List<String> actionsArray = Arrays.asList(getResources().getStringArray(R.array.event_view_fb_share_dialog_options));
        
        FacebookShareAdapter actionsAdapter = new FacebookShareAdapter(getActivity(), R.layout.facebook_share_item, actionsArray);
        actionsList.setAdapter(actionsAdapter);
        actionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes SHARE_TYPE.values(), so row 0 maps to the first declared
                // constant. The string array must not have more entries than the enum has
                // constants.
                FacebookUtils.SHARE_TYPE shareType = FacebookUtils.SHARE_TYPE.values()[position];
                mListener.onFBShareTypeSelection(shareType);
            }
        });
        builder.setView(actionsList);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, and the error names the
            // activity.
            mListener = (FBShareChooserDialogListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() 
                                         + " must implement FBShareChooserDialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Caches the caption TextView per row, so recycled rows skip findViewById.
     */
    private class FacebookShareHolder {
        TextView action;
    }

    private class FacebookShareAdapter extends ArrayAdapter<String> {
        int mLayoutResourceId;
        List<String> mActions = null;
        
        public FacebookShareAdapter(Context context, int resourceId, List<String> actions) {
            super(context, resourceId, actions);
            mLayoutResourceId = resourceId;
            mActions = actions;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            FacebookShareHolder holder;
            
            // A new row is inflated only when there is no recycled view to reuse. The context must
            // be a FragmentActivity for the inflater cast to succeed.
            if (row == null) {
                LayoutInflater inflater = ((FragmentActivity)this.getContext()).getLayoutInflater();
                row = inflater.inflate(mLayoutResourceId, parent, false);
                
                holder = new FacebookShareHolder();
                holder.action = (TextView)row.findViewById(R.id.facebook_share_type_caption);

                row.setTag(holder);
            } else {
                holder = (FacebookShareHolder)row.getTag();
            }
            
            // The text is set on every call because a recycled row still shows its previous
            // caption.
            holder.action.setText(mActions.get(position));
            
            return row;
        }
    }
    
    public interface FBShareChooserDialogListener {
        void onFBShareTypeSelection(FacebookUtils.SHARE_TYPE type);
    }
}
