/*
 * A horizontal loading indicator, a small spinner followed by a text label, built in code inside
 * one RelativeLayout. The label is placed relative to the spinner's view id, so the spinner can be
 * swapped between a black and a white style without rebuilding the label.
 */
package com.velnotro.wayisdk.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadView extends LinearLayout {

	/**
	 * Values accepted by setProgressStyle.
	 */
	public static final int STYLE_BLACK = 1;
	public static final int STYLE_WHITE = 2;
	private RelativeLayout contentLayout;
	private RelativeLayout.LayoutParams pgParams;
	private RelativeLayout.LayoutParams centerParams;
	private ProgressBar pgBar;
	private TextView textView;
	private Context context;
	
	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		contentLayout = new RelativeLayout(context);
		addView(contentLayout);
		
		// Kept as a field so that a replacement spinner in setProgressStyle is added with the same
		// vertical centering.
		pgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pgBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
		pgBar.setId(202);
		// Index 0 keeps the spinner first among contentLayout's children, with the label added at
		// index 1.
		contentLayout.addView(pgBar, 0, pgParams);

		centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		centerParams.addRule(RelativeLayout.RIGHT_OF, pgBar.getId());
		textView = new TextView(context);
		textView.setId(201);
		textView.setText("讀取中...");
		textView.setTextSize(14);
		textView.setTextColor(Color.BLACK);
		contentLayout.addView(textView, 1, centerParams);
	}
	
	public void setProgressStyle(int pattern) {
		contentLayout.removeView(pgBar);
		// Any other value leaves pgBar as the instance just removed, which is then added back
		// unchanged.
		switch (pattern) {
		case STYLE_BLACK:
			pgBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
			break;
		case STYLE_WHITE:
			pgBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			break;
		}
		// the text is laid out to the right of this id
		pgBar.setId(202);
		contentLayout.addView(pgBar, 0, pgParams);
	}
	
	public void setText(String text) {
		// Appends the ellipsis itself, so setText("Saving") shows "Saving..."; callers pass the
		// text without one.
		textView.setText(text + "...");
	}
	
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
}
