/*
 * Draws a pentagon sign at (offsetX, offsetY), with all sizes in dp. The fill colour follows the
 * indicator value, and the sign shows the value's label and number. Nothing is drawn while the
 * indicator is null. setIndicator triggers a redraw through invalidate, but the offset setters do
 * not.
 */
package meltelix.votreair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DisplayHelper;

public class PanelView extends View {


	private EAIndicator indicator;
	
	public static final float WIDTH=47.0f;
	
	private int offsetX=0;	
	private int offsetY=0;
	
	public PanelView(Context context, EAIndicator indicator){
		super(context);
		
		this.indicator=indicator;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public EAIndicator getIndicator() {
		return indicator;
	}

	public void setIndicator(EAIndicator indicator) {
		this.indicator = indicator;
		
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float dpFactor=DisplayHelper.instance().dpFactor();
		
		if(indicator!=null){

			Path p = new Path();
			// Every coordinate is in dp and multiplied by dpFactor point by point. The sign is 47
			// dp wide and 47 dp tall. Its sides run straight down to 35.25 dp, three quarters of
			// the height, then meet at the 23.5 dp centre.
			p.moveTo(offsetX*dpFactor, offsetY*dpFactor);
			p.lineTo((offsetX+WIDTH)*dpFactor,offsetY*dpFactor);
			p.lineTo((offsetX+WIDTH)*dpFactor,(offsetY+35.25f)*dpFactor);
			p.lineTo((offsetX+23.50f)*dpFactor, (offsetY+47)*dpFactor);
			p.lineTo(offsetX*dpFactor, (offsetY+35.25f)*dpFactor);
			p.close();
			final Paint paint = new Paint();
			paint.setColor(Color.parseColor(EAPoint.colorForValue(indicator.getValue())));
			paint.setShadowLayer(3, 3, 3, 0x99000000);
			canvas.drawPath(p, paint);
			
			paint.setShadowLayer(1, 1, 1, 0xaa000000);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			
			String s=EAPoint.labelForValue(indicator.getValue());			
			paint.setTextSize((int)(9.33f*dpFactor));
			// The measured pixel width is divided back by dpFactor so the centring math stays in
			// dp. For example, a 20 dp-wide string gets a (47-20)/2=13.5 dp left margin.
			float right=paint.measureText(s)/dpFactor;
			
			// The label's baseline sits 3 dp above the point where the sides start to narrow.
			canvas.drawText(s, (offsetX+(WIDTH-right)/2)*dpFactor,(offsetY+35.25f-3)*dpFactor, paint);
			
			
			s=""+indicator.getValue();			
			paint.setTextSize(20*dpFactor);
			right=paint.measureText(s)/dpFactor;
			
			canvas.drawText(s, (offsetX+(WIDTH-right)/2)*dpFactor,(offsetY+20)*dpFactor, paint);	
			
			
		}		
	}
	
}
