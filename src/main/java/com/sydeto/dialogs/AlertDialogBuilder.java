/*
 * Collects dialog settings through chained setters and turns them into a plain Dialog in create(),
 * which inflates R.layout.app_alert_dialog, fills the title, body and up to two buttons, and hides
 * the parts that were not configured. Setters only store values, so they can be called in any
 * order before create(); later changes do not reach a dialog already built. The button getters
 * return the views of the most recently created dialog and are null until create() has run.
 */
package com.sydeto.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydeto.R;

public class AlertDialogBuilder {

	private DialogInterface.OnCancelListener mOnCancelListener;
	private DialogInterface.OnDismissListener mOnDismissListener;
	private DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;
	private CharSequence mPositiveButtonText, mNegativeButtonText;
	private CharSequence mTitle , mMessage;
	/**
	 * mNoDefaultDismiss affects only the positive button; mCancelable is copied to the dialog in
	 * create().
	 */
	private boolean mCancelable = true, mNoDefaultDismiss = false;
	private Context mContext;
	/**
	 * Assigned by create() and overwritten by each later call, so they refer to the last dialog
	 * built.
	 */
	private Button mPositiveButton, mNegativeButton;
	
	//view will be used instead of message if exists
	private View mContentView = null;

	public AlertDialogBuilder(Context context) {
		this.mContext = context;
		mTitle = null;
		mMessage = null;
	}

	
	public AlertDialogBuilder setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return this;
	}
	

	public boolean isNoDefaultDismiss() {
		return mNoDefaultDismiss;
	}

	public AlertDialogBuilder setNoDefaultDismiss(boolean noDefaultDismiss) {
		this.mNoDefaultDismiss = noDefaultDismiss;
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		this.mTitle = title;
		return this;
	}
	public AlertDialogBuilder setMessage(CharSequence message) {
		this.mMessage = message;
		return this;
	}
	
	public AlertDialogBuilder setMessage(int resId) {
		return this.setMessage(mContext.getText(resId));
	}
	
	/**
	 * The view takes precedence over the message in create(); create() adds it to the new dialog,
	 * and a view that already has a parent cannot be added again, so one view serves only one
	 * created dialog.
	 */
	public AlertDialogBuilder setView(View view) {
		this.mContentView = view;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
		mPositiveButtonText = positiveButtonText;
		this.mPositiveButtonListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return this.setPositiveButton(mContext.getText(resId), listener);
	}
	
	public Button getPositiveButton() {
		return this.mPositiveButton;
	}

	public AlertDialogBuilder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
		mNegativeButtonText = negativeButtonText;
		this.mNegativeButtonListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return this.setNegativeButton(mContext.getText(resId), listener);
	}

	public Button getNegativeButton() {
		return mNegativeButton;
	}


	
	public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
		this.mOnDismissListener = onDismissListener;
		return this;
	}
	
	public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
		this.mOnCancelListener = onCancelListener;
		return this;
	}

	public Dialog create() {
		final Dialog dialog =  new Dialog(this.mContext);
		dialog.setCancelable(this.mCancelable);
		// Dim only the background behind the dialog
		dialog.getWindow().getAttributes().dimAmount = 0.7f;
		// The dim amount of 0.7 only takes effect together with FLAG_DIM_BEHIND.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The no-title feature is requested before setContentView, since Android rejects window
		// features requested after content is set; the transparent background leaves only the
		// inflated layout visible.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.setContentView(R.layout.app_alert_dialog);
		
		// A null title hides the whole title template rather than showing an empty heading.
		if (mTitle != null)
			((TextView) dialog.findViewById(R.id.alertTitle)).setText(mTitle);
		else
			dialog.findViewById(R.id.title_template).setVisibility(View.GONE);
		
		// A custom view hides the message panel, and a message alone hides the custom panel; with
		// neither, both panels keep their layout visibility.
		if (mContentView != null){
	        ((FrameLayout) dialog.findViewById(R.id.customPanel)).addView(mContentView);
			((LinearLayout) dialog.findViewById(R.id.contentPanel)).setVisibility(View.GONE);
		}
		else if (mMessage != null) {
			((TextView) dialog.findViewById(R.id.message)).setText(mMessage);
			((FrameLayout) dialog.findViewById(R.id.customPanel)).setVisibility(View.GONE);
		}
		
		boolean atLeastOneButtonVisible = false;
		// The positive button is the view with id button2, and the negative one is button1.
		mPositiveButton = (Button) dialog.findViewById(R.id.button2);
		if (mPositiveButtonText != null) {
			atLeastOneButtonVisible = true;
			mPositiveButton.setText(mPositiveButtonText);
			mPositiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mPositiveButtonListener != null)
						mPositiveButtonListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
					
					// With setNoDefaultDismiss(true) the dialog stays open after the positive
					// listener runs, leaving dismissal to that listener or the caller.
					if (!mNoDefaultDismiss)
						dialog.dismiss();
				}
			});
		} else
			mPositiveButton.setVisibility(View.GONE);

		mNegativeButton = (Button) dialog.findViewById(R.id.button1);
		if (mNegativeButtonText != null) {
			atLeastOneButtonVisible = true;
			mNegativeButton.setText(mNegativeButtonText);
			mNegativeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mNegativeButtonListener != null)
						mNegativeButtonListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
					
					// The negative button dismisses regardless of mNoDefaultDismiss.
					dialog.dismiss();
				}
			});
		} else
			mNegativeButton.setVisibility(View.GONE);

		// The button bar is hidden only when both button texts are null.
		if (!atLeastOneButtonVisible)
			dialog.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
		
        // Null listeners are passed through too, leaving the dialog without that callback.
        dialog.setOnDismissListener(mOnDismissListener);
        dialog.setOnCancelListener(mOnCancelListener);
        
		return dialog;
	}

}
