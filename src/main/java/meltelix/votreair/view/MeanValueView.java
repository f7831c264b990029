/*
 * Draws one bar for the average indicator value over EAPoint.points, topped by a pentagon sign
 * that shows the average's label and number. It also paints an embedded PanelView. draw()
 * recomputes meanValue on every pass, so getMeanValue returns the average from the most recent
 * draw.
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

public class MeanValueView extends View {

	public static final float WIDTH_HVGA=50f;
	public static final float HEIGHT=278f;
	public static final float HEIGHT_HVGA=170f;
	
	private static final float dpFactor=DisplayHelper.instance().dpFactor();
	public static final float WIDTH=54.66f*dpFactor;

	private float meanValue=0f;
	private final PanelView pv;
	
	public MeanValueView(Context context) {
		super(context);
		
		pv=new PanelView(context,null);
	}
	
	@Override
	public void draw(Canvas canvas) {

		
		super.draw(canvas);
		
		pv.draw(canvas);
		

		// The field survives between draws, so it is reset here to stop sums from building up
		// across redraws.
		meanValue=0; 

		boolean hvga=DisplayHelper.instance().getResolution()==DisplayHelper.Resolution.HVGA;
		float h=hvga?HEIGHT_HVGA:HEIGHT;
		float w=hvga?WIDTH_HVGA:WIDTH;
		float hf=hvga?1.2f:2;
		float baseOffset=hvga?2*dpFactor:10*dpFactor;
		
		for(EAPoint point : EAPoint.points){
			final EAIndicator indicator=EAPoint.indicatorForType(point);
			if(indicator!=null){

				meanValue+=indicator.getValue();
			}
		}
		
		if(EAPoint.points.size()>0) {
			// The divisor counts every point, including those without an indicator. For example,
			// values 40 and 60 plus one point without an indicator give 100/3≈33.3. An empty list
			// skips the division and leaves 0.
			meanValue/=EAPoint.points.size();
		}
		
		final Paint paint = new Paint();
		
		// The bar height is capped at 100 as in GraphView. The colour and the sign use the
		// uncapped mean.
		float tmpMV=Math.min(meanValue,100);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor(EAPoint.colorForValue((int)meanValue)));
		canvas.drawRect(baseOffset, h-tmpMV*hf, w, h,paint);
		
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawRect(baseOffset, h-tmpMV*hf, w, h,paint);
		
		
		
		// The mean is truncated to an int for the sign, so 33.3 is shown as 33.
		final EAIndicator indicator=new EAIndicator("",(int)meanValue, 0);
		
		float roadSignHeight2=45.33f*dpFactor;
		// This places the sign's top edge so that its bottom point sits 3 px above the bar's top:
		// signOffset2+roadSignHeight2 = h-tmpMV*hf-3.
		float signOffset2=h-roadSignHeight2-tmpMV*hf-3;
		
		float roadSignWidth2=(w-baseOffset);
	
		// The outline runs straight down the sides for the top three quarters of the height, then
		// tapers to a point at the bottom centre.
		Path p2 = new Path();
		p2.moveTo(baseOffset, signOffset2);
		p2.lineTo(baseOffset+roadSignWidth2,signOffset2);
		p2.lineTo(baseOffset+roadSignWidth2,signOffset2+roadSignHeight2*3/4);
		p2.lineTo(baseOffset+roadSignWidth2/2, signOffset2+roadSignHeight2);
		p2.lineTo(baseOffset, signOffset2+roadSignHeight2*3/4);
		p2.close();
		paint.setColor(Color.parseColor(EAPoint.colorForValue(indicator.getValue())));
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(3, 3, 3, 0x99000000);
		canvas.drawPath(p2, paint);
		
		paint.setShadowLayer(1, 1, 1, 0xaa000000);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		
		String s=EAPoint.labelForValue(indicator.getValue());			
		paint.setTextSize(9.33f*dpFactor);
		float right=paint.measureText(s);
		
		// The text is centred across the sign's width by splitting the leftover space equally on
		// both sides.
		canvas.drawText(s, (roadSignWidth2-right)/2+baseOffset,34*dpFactor+signOffset2, paint);
		
		
		s=""+indicator.getValue();			
		paint.setTextSize(20*dpFactor);
		right=paint.measureText(s);
		
		
		canvas.drawText(s, (roadSignWidth2-right)/2+baseOffset,20*dpFactor+signOffset2, paint);
		
	}
	
	public float getMeanValue(){
		return meanValue;
	}	
}
