/*
 * Draws a bar chart with one bar per entry in a copy of the shared EAPoint.points list, so the
 * loop never walks the live list. Each bar's height is the indicator value capped at 100 and
 * scaled by a resolution-dependent factor, and its fill colour comes from EAPoint.colorForValue.
 * All bars stand on a baseline at the fixed chart height.
 */
package meltelix.votreair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DisplayHelper;

public class GraphView extends View {

	public static final int NBBARS=30;
	public static final float WIDTH=211.33f;
	public static final float HEIGHT=278f;
	public static final float HEIGHT_HVGA=170f;
	public static int TYPE=0;
	private static final float dpFactor=DisplayHelper.instance().dpFactor();
	/**
	 * Bar width in pixels is the nominal chart width scaled by dpFactor and split evenly into
	 * NBBARS slots.
	 */
	public static final float BAR_WIDTH=dpFactor*WIDTH/NBBARS;
	
	public GraphView(Context context) {
		super(context);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		final Paint paint = new Paint();		
		int i=0;

		ArrayList<EAPoint> pList=new ArrayList<EAPoint>(EAPoint.points);
		
		
		boolean hvga=DisplayHelper.instance().getResolution()==DisplayHelper.Resolution.HVGA;
		float h=hvga?HEIGHT_HVGA:HEIGHT;
		float hf=hvga?1.2f:2;
		
		for(EAPoint point : pList){
			final EAIndicator indicator=EAPoint.indicatorForType(point);
			if(indicator!=null){
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.parseColor(EAPoint.colorForValue(indicator.getValue())));
			
				// At normal resolution a capped value of 100 reaches h-200, leaving 78 px above
				// it. On HVGA the factor is 1.2, so 100 reaches 170-120=50.
				canvas.drawRect(i*BAR_WIDTH, h-Math.min(100,indicator.getValue())*hf, (i*BAR_WIDTH)+BAR_WIDTH, h,paint);
				
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.DKGRAY);
				paint.setStrokeWidth(1);
				canvas.drawRect(i*BAR_WIDTH, h-Math.min(100,indicator.getValue())*hf, (i*BAR_WIDTH)+BAR_WIDTH, h,paint);
				
			}
			// The index advances even when a point has no indicator, so that point leaves an empty
			// slot instead of shifting later bars left.
			i++;
		}		
	}




}
