/*
 * Full-screen start screen that shows the recording layout with the second tab button highlighted.
 * Its main button sets EAPoint.isRecording before it opens the graph screen by intent action, so
 * points created after that are appended to the shared list instead of replacing slot 0. The other
 * buttons open the about and position screens by action string.
 */
package meltelix.votreair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import meltelix.votreair.model.EAPoint;

public class StartRecordingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags( 
		WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		// layout
		this.setContentView(R.layout.recording);
		// Component highlight
		ImageButton button2 = (ImageButton) findViewById(R.id.tabButton2);
		button2.setSelected(true);
		// transition
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
	}
	
	// start recording and open the graph
	public void onClickButton(View v) {
		// The flag is set before the graph opens so that every later EAPoint constructor gives the
		// new point a sequential id and appends it.
		EAPoint.isRecording = true;
		startActivity(new Intent("expair.GRAPH")); 	
		
	}
	
	public void onClickAboutButton(View v) {
		startActivity(new Intent("expair.ABOUT"));	
	}
	
	public void onChoice1(View view) {
		startActivity(new Intent("expair.POS"));	
	}
	
	public void onChoice2(View view) {
		
	}
}
