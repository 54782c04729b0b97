/*
 * Shows the about screen in portrait with no title bar, and fills the contact text view with an
 * HTML-formatted message containing a mailto link.
 */
package com.syvinor.mobile.about;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.syvinor.mobile.R;

public class AboutActivity extends Activity {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		//Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setContentView must follow requestWindowFeature, since Android refuses window feature
		// requests once content has been added.
		setContentView(R.layout.about_view);
		TextView contact = (TextView) findViewById(R.id.contactText);
		contact.setText(Html.fromHtml("For more information about Example products and services, contact us at  <a href=\"mailto:support@company.example\">support@company.example</a>"));
	}

}
