/*
 * Stand-in for the outside widget library's page indicator (leju.common.widget): one dot a page,
 * the current page highlighted.
 */
package leju.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int total;
	private int current;

	public PageIndicatorView(Context context) {
		super(context);
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPropertise(int total, int current) {
		this.total = total;
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 6f;
		float gap = radius * 4;
		float x = (getWidth() - gap * (total - 1)) / 2f;
		for (int i = 0; i < total; i++) {
			paint.setColor(i == current ? Color.rgb(0x1E, 0x88, 0xE5) : Color.LTGRAY);
			canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
