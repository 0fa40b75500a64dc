/*
 * An activity that shows a web page in a WebView, with a start button. The page loads when the
 * screen is created, and taps on links stay inside the view. The back key steps through the page
 * history first. Pressing the button launches VideoPlaybackCloud in this app's package through an
 * explicit intent.
 */
package com.belrarel.cloudreg.VideoPlayback.ui.ActivityList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.alnoto.bjyc.R;

public class AboutScreen extends Activity implements View.OnClickListener
{
    private static final String LOGTAG = "AboutScreen";
    
    /**
     * Created in onCreate and read by onKeyDown, so key handling depends on onCreate having run
     * first.
     */
    private WebView mAboutWebText;
    
    /**
     * The package and class name used to build the launch intent; onCreate sets both, from this
     * app's package and from VideoPlaybackCloud.
     */
    private String mClassToLaunch;
    private String mClassToLaunchPackage;
    
    private Button mStartButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.about_screen);
        
        mClassToLaunchPackage = getPackageName();
        mClassToLaunch = VideoPlaybackCloud.class.getName();
        
        
        mAboutWebText = (WebView) findViewById(R.id.about_html_text);
        // Set before loadUrl, so the first page already loads with JavaScript on.
        mAboutWebText.getSettings().setJavaScriptEnabled(true);
        mAboutWebText.loadUrl("http://www.baidu.com");
        mAboutWebText.setWebViewClient(new mWebViewClient());
        mAboutWebText.setWebChromeClient(new WebChromeClient() {
        	public void onProgressChanged(WebView view, int progress) {
        		AboutScreen.this.setTitle(R.string.app_name);
        		// The view reports progress from 0 to 100, but the window progress bar takes 0 to
        		// 10000, so the value is scaled by 100; at 50 percent this passes 5000.
        		AboutScreen.this.setProgress(progress * 100);
        		if(progress == 100) {
        		AboutScreen.this.setTitle(R.string.app_name);
        		}
        		}
        		});
        mStartButton = (Button) findViewById(R.id.button_start);
        mStartButton.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        
        // Back first walks back through the page history; the key goes to the default handling
        // only when there is no page to return to. The method returns true when the key was used
        // to go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mAboutWebText.canGoBack()))
        {
            mAboutWebText.goBack();
        } else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
    
    private void startARActivity()
    {
        // Start the application:
        Intent i = new Intent();
        
        // An explicit target by package and class name, so the activity is chosen directly and no
        // intent filter is involved.
        i.setClassName(mClassToLaunchPackage, mClassToLaunch);
        startActivity(i);
    }
    
    /**
     * Loads every link in the same WebView and returns true, so the address is not handed to
     * another app.
     */
    private class mWebViewClient extends WebViewClient {	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {	
			view.loadUrl(url);
			return true;
		}
	}
    
	@Override
	public void onClick(View v) {
		// Only the start button acts; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.button_start:
			startARActivity();
			break;

		default:
			break;
		}
	}
}
