/*
 * Shows a full-screen about page: onCreate hides the title bar, shows the back button instead of
 * the info button, loads a bundled HTML asset into the WebView, and plays a fade transition.
 * onClickBackButton closes the screen with the same fade.
 */
package meltelix.votreair;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;

public class AboutActivity extends Activity {

	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	// Request full screen mode
    	super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        // Load the layout
        setContentView(R.layout.about);
        
        // Making infoBtn invisible and BackBtn visible
        ImageButton infoBtn =(ImageButton)findViewById(R.id.infoBtn);
        infoBtn.setVisibility(View.GONE);
        ImageButton backBtn =(ImageButton)findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        
        WebView browser = (WebView)findViewById(R.id.webView);
        browser.loadUrl("file:///android_asset/about.html");
        
        // Set a transition animation
    	overridePendingTransition(R.anim.fadeout, R.anim.fadein);
    }
    
    public void onClickBackButton(View v){
    	finish();
		overridePendingTransition(R.anim.fadeout, R.anim.fadein);
    }
}
