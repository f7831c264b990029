/*
 * Map overlay that draws a pin for one EAPoint. Latitude and longitude are converted to
 * microdegrees and projected to screen pixels. A pin path is then built above that pixel, and it
 * is filled and labelled with the indicator value only when the point has an indicator.
 */
package meltelix.votreair.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import meltelix.votreair.model.EAIndicator;
import meltelix.votreair.model.EAPoint;
import meltelix.votreair.service.DisplayHelper;

public class PinOverlay extends Overlay{

	private final EAPoint point;
	
	public PinOverlay(EAPoint point){
		this.point=point;
	}
	
	@Override
	public void draw(Canvas c, MapView mapView, boolean shadow){
		super.draw(c, mapView, shadow);

		float d=DisplayHelper.instance().dpFactor();
		
		// GeoPoint takes integer microdegrees, so a latitude of 48.85 becomes 48850000.
		GeoPoint gPoint=new GeoPoint((int)(point.getLat()*1e6),(int)(point.getLon()*1e6));
			
		Point p2 = new Point();
		mapView.getProjection().toPixels(gPoint, p2);		
			
		// draw pin
		Path p = new Path();
		p.moveTo(p2.x , p2.y);
		p.lineTo(p2.x - 12*d, p2.y - 12*d);
		// Adds the upper half of a circle of radius 12d centred 24d above the tip, sweeping from
		// its left edge over the top to its right edge.
		p.addArc(new RectF(p2.x - 12 *d, p2.y - 3*12*d,  p2.x + 12*d, p2.y - 12*d), -180, 180);
		p.lineTo(p2.x , p2.y);
		p.close();
		
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(1, 1, 1, 0xff444444);

		EAIndicator indicator=EAPoint.indicatorForType(point);
		if(indicator!=null){
			paint.setColor(Color.parseColor(EAPoint.colorForValue(indicator.getValue())));
			c.drawPath(p, paint);
			
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			String s=""+indicator.getValue();			
			paint.setTextSize(12*d);
			float right=paint.measureText(s);
			
			// The number is centred across the pin's 24d width, with its baseline 20d above the
			// tip.
			c.drawText(s, p2.x-12*d+(24*d-right)/2 ,p2.y-20*d, paint);
		}
	}

}
