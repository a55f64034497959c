/*
 * Edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. It registers itself as its own focus
 * listener and text watcher. An outside watcher must therefore be given through setMTextWatcher,
 * which forwards the three text callbacks to it.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixsatix.singlesdk.R;
import com.ixsatix.singlesdk.util.TGLogUtil;

public class TGClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	private Drawable mRDrawable;
	/**
	 * Mirrors the last focus state, so text changes update the icon only while focused.
	 */
	private boolean hasFouce;
	private TextWatcher mTextWatcher;
	private TGLogUtil logUtil = new TGLogUtil(TGClearableEditText.class);

	public TGClearableEditText(Context context) {
		this(context, null);
	}

	public TGClearableEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public TGClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Uses the right compound drawable from XML if one is present, otherwise tg_remove. Bounds are
	 * set because setCompoundDrawables keeps the drawable's existing bounds rather than measuring
	 * it. The icon starts hidden.
	 */
	private void initialize(Context context) {
		Drawable[] drawables = this.getCompoundDrawables();

		mRDrawable = drawables[2];

		if (mRDrawable == null) {
			mRDrawable = getResources().getDrawable(R.drawable.tg_remove);
		}

		mRDrawable.setBounds(0, 0, mRDrawable.getIntrinsicWidth(), mRDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		logUtil.dev(" afterTextChanged").show();
		if (mTextWatcher != null) {
			mTextWatcher.afterTextChanged(editable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		if (mTextWatcher != null) {
			mTextWatcher.beforeTextChanged(sequence, start, count, after);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		hasFouce = hasFocus;
		if (hasFocus) {
			// On regaining focus, the icon appears only if the field already holds text.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// While unfocused, text changes leave the icon hidden.
		if (hasFouce) {
			setClearIconVisible(sequence.length() > 0);
		}
		if (mTextWatcher != null) {
			mTextWatcher.onTextChanged(sequence, start, before, count);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release counts as a clear tap when its x lies between width minus total right padding
		// and width minus plain right padding, which is the icon's column. For example, with width
		// 300, total right padding 60 and padding 10, x must lie in (240, 290). The event still
		// goes to super.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable drawable = getCompoundDrawables()[2];
			if (drawable != null) {
				// touch released on the clear icon area
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Keeps the left, top and bottom drawables and swaps only the right one.
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mRDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * Holds a single delegate; each call replaces the previous one.
	 */
	public void setMTextWatcher(TextWatcher mTextWatcher) {
		this.mTextWatcher = mTextWatcher;
	}
	
}
