/*
 * Draws a horizontal bar with a percentage label riding at the end of its filled part. setProgress
 * stores a value from 0 to 100 and invalidates the view. onDraw then lays out a blue reached line,
 * the label, and a grey remaining line.
 */
package com.torlelia.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torlelia.framework.util.DimenUtills;

/**
 * A bar with the percentage written after its reached part.
 */
public class NumberProgressBar extends View {

	private float mProgress;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		super(context);
		mPaint.setTextSize(DimenUtills.dp(12));
	}

	/**
	 * @param progress 0 to 100
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Casting truncates, so 99.9 shows as 99%.
		String text = (int) mProgress + "%";
		float textWidth = mPaint.measureText(text);
		// Room for the label and 8 dp of gaps is held back, so the label still fits at 100. For
		// example, take width 300 and a 24 px label at density 1: the bar width is 268. At 50 the
		// reached line ends at 134, the text starts at 138 and the grey line starts at 166.
		float barWidth = getWidth() - textWidth - DimenUtills.dp(8);
		float reached = barWidth * mProgress / 100;
		float centerY = getHeight() / 2f;
		float half = DimenUtills.dp(1.5f);
		mPaint.setColor(0xff3eceee);
		canvas.drawRect(0, centerY - half, reached, centerY + half, mPaint);
		// Subtracting half of descent plus ascent, where ascent is negative, puts the text's
		// vertical middle on centerY.
		canvas.drawText(text, reached + DimenUtills.dp(4), centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		mPaint.setColor(0xffd8d8d8);
		canvas.drawRect(reached + textWidth + DimenUtills.dp(8), centerY - half, getWidth(), centerY + half, mPaint);
	}
}
