/*
 * Main screen with no state of its own: it shows activity_main, and the layout's onClick
 * attributes route its two buttons to the Scan list and to the help slideshow.
 */
package com.solvatix.hachetteplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Ecran principal, ouvert par le splash : il mène au Scan et à l'aide.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	// Bouton Scan (android:onClick du layout)
	public void openScan(View view) {

		// android:onClick finds this method by name, and it needs this public void (View)
		// signature, so renaming it breaks the button only at click time.
		startActivity(new Intent(this, CollectionsListActivity.class));
	}

	// Bouton Aide (android:onClick du layout)
	public void openHelp(View view) {

		startActivity(new Intent(this, AideSlidePagerActivity.class));
	}
}
