package com.sydeto.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * A caption TextView created in code; its look comes from the theme of the context it is given.
 */
public class DynamicTextView extends TextView {

	/**
	 * No (Context, AttributeSet) constructor, so layouts cannot inflate it.
	 */
	public DynamicTextView(Context context) {
		super(context);
	}
}
