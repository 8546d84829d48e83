/*
 * Lists the models of one collection. onCreate takes the models, the collection name and the
 * collection id from the extras that the Scan screen put in the Intent, and gives them to a
 * ModelsListAdapter that backs the list view. The menu's Back item closes the screen.
 */
package com.solvatix.hachetteplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

/**
 * LA classe ModelsListActivity _________________________________
 * <p>
 * Activité qui gère la liste des modèles d'une collection, reçus de CollectionsListActivity.
 */
public class ModelsListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_models_list);

		Intent intent = getIntent();
		// The keys "models", "collectionName" and "idCollection" must match the ones the sender
		// used; a missing extra reaches the adapter as null.
		ModelsListAdapter adapter = new ModelsListAdapter(this,
				intent.<Model>getParcelableArrayListExtra("models"));
		adapter.setCollectionName(intent.getStringExtra("collectionName"));
		adapter.setIdCollection(intent.getStringExtra("idCollection"));

		ListView modelsListView = (ListView) findViewById(R.id.models_listView);
		modelsListView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Back button
		if (item.getItemId() == R.id.action_back) {
			finish();
			return true;
		}
		// Any other item goes to the default handling, which returns false when nothing consumes
		// it.
		return super.onOptionsItemSelected(item);
	}
}
