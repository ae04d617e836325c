/*
 * Builds an indeterminate ProgressDialog whose message comes from the fragment arguments set by
 * newInstance, so the message survives the fragment being recreated.
 */
package com.sydeto.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with a message, shown while a long request runs.
 */
public class ProgressFragment extends DialogFragment {

	private static final String ARG_PROGRESS_MESSAGE = "progressMessage";

	public static ProgressFragment newInstance(String message) {
		ProgressFragment frag = new ProgressFragment();

		Bundle args = new Bundle();
		args.putString(ARG_PROGRESS_MESSAGE, message);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// Requires the fragment to have been created through newInstance, which sets these
		// arguments.
		dialog.setMessage(getArguments().getString(ARG_PROGRESS_MESSAGE));
		dialog.setIndeterminate(true);
		return dialog;
	}
}
