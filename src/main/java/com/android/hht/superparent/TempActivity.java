/*
 * Immediately opens SuperActivity and finishes, so this activity never stays on screen.
 */
package com.android.hht.superparent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this,SuperActivity.class));
		finish();
	}

}
