/*
 * Toggles the tips image strip on each measure pass. When the height offered by the parent differs
 * from the height already laid out, the child with id tips_images is hidden if space shrank and
 * shown if it grew, and then normal LinearLayout measuring runs.
 */
package no.renrolor.mobil.app.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import no.renrolor.mobil.app.R;

public class TipsLinearLayout extends LinearLayout {

	private LinearLayout imageBoard;

	public TipsLinearLayout(Context con, AttributeSet attr) {
		super(con, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
		// This is zero before the first layout, so the first pass never toggles anything. For
		// example, laid out at 1200 and offered 700, the strip is hidden; later, at 700 and
		// offered 1200, it is shown. The layout must contain tips_images.
		final int actualHeight = getHeight();
		if (imageBoard == null) {
			imageBoard = (LinearLayout) findViewById(R.id.tips_images);
		}

		// Hide the images while the layout is shrunk, show them again when it grows back
		if (actualHeight > 0 && actualHeight != proposedheight) {
			if (actualHeight > proposedheight) {
				imageBoard.setVisibility(View.GONE);
			} else {
				imageBoard.setVisibility(View.VISIBLE);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
