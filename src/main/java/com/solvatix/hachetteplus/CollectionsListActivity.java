package com.solvatix.hachetteplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * LA classe CollectionsListActivity _________________________________
 * <p>
 * Activité qui gère la liste des collections.
 */
public class CollectionsListActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView mCollectionListView;
	private SwipeRefreshLayout mCollectionSwipe;
	private ArrayList<Collection> mCollections;
	/**
	 * True while the full list is shown. A click on row 0 switches between the full list and a
	 * single title row.
	 */
	private Boolean unfold = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collections_list);
		getActionBar().setTitle(R.string.scan);

		mCollectionListView = (ListView) findViewById(R.id.collections_listView);
		mCollectionSwipe = (SwipeRefreshLayout) findViewById(R.id.collections_swipe);
		mCollectionSwipe.setOnRefreshListener(this);
		mCollectionSwipe.setColorSchemeResources(R.color.orange1,
				R.color.orange2, R.color.orange3, R.color.orange4);

		mCollectionListView
				.setOnItemClickListener(new CollectionClickListener());

		// Chargement des collections
		// The adapter reads the application-wide list directly. Whatever Collection sits at
		// position 0 is drawn as the title row.
		mCollections = HachetteApp.collections;

		CollectionsListAdapter adapter = new CollectionsListAdapter(
				getApplicationContext(), mCollections);
		mCollectionListView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		switch (item.getItemId()) {

		// Back button
		case R.id.action_back:
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	@Override
	protected void onResume() {

		super.onResume();

		HachetteApp application = (HachetteApp) getApplication();
		application.trackScreen("Scan");
	}

	// Gestion du pull-to-refresh

	@Override
	public void onRefresh() {

		HachetteApp application = (HachetteApp) getApplication();
		application.setCurrentActivity(this);
		application.getCollections();
		// The spinner is turned on here and turned off only in collectionsRefreshed.
		mCollectionSwipe.setRefreshing(true);

	}

	/**
	 * Ends a refresh: a toast reports the outcome, the list is rebuilt from
	 * HachetteApp.collections, and the spinner stops. Any other state shows no toast but still
	 * reloads the list.
	 */
	public void collectionsRefreshed(HachetteApp.LoadCollectionState state) {

		Toast toast = null;

		switch (state) {

		case LoadCollectionsStateUpToDate:
			toast = Toast.makeText(this, R.string.Alert_Refresh_UpToDate_Msg,
					Toast.LENGTH_SHORT);
			break;

		case LoadCollectionsStateError:
			toast = Toast.makeText(this, R.string.Alert_Refresh_Error_Msg,
					Toast.LENGTH_LONG);
			break;

		case LoadCollectionsStateUpdated:
			toast = Toast.makeText(this, R.string.Alert_Refresh_Update_Msg,
					Toast.LENGTH_SHORT);
			break;

		default:
			break;
		}

		if (toast != null) {

			// Centred toast
			TextView messageView = toast.getView() == null ? null : (TextView) toast.getView().findViewById(
					android.R.id.message);
			// A text toast has no view when the app targets 30 and up, and its layout may have no
			// standard message view. The text is centred only when that view is found.
			if (messageView != null) {
				messageView.setGravity(Gravity.CENTER);
			}

			toast.show();
		}

		// Reloading collections
		mCollections = HachetteApp.collections;
		CollectionsListAdapter adapter = new CollectionsListAdapter(
				getApplicationContext(), mCollections);
		mCollectionListView.setAdapter(adapter);
		unfold = true;

		mCollectionSwipe.setRefreshing(false);
	}

	/**
	 * Traitement au click sur une collection.
	 */
	private class CollectionClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			
			// Click sur les boutons
			if (position == 0) {
				
				// Déplier les collections
				if (!unfold) {// Remplir à nouveau la liste
					
					// Rempli la liste de toute les collections
					CollectionsListAdapter adapter = new CollectionsListAdapter(
							getApplicationContext(), mCollections);
					mCollectionListView.setAdapter(adapter);
					
				} else {					
					
					// Vider la liste
					ArrayList<Collection> col = new ArrayList<Collection>();
					// A lone placeholder with id "-1", so the adapter draws the title row with the
					// plus button.
					col.add(new Collection("-1", "TITLE"));
									
					// Vide la liste
					CollectionsListAdapter adapter = new CollectionsListAdapter(
							getApplicationContext(), col);
					mCollectionListView.setAdapter(adapter);
				}
				
				// Inverser
				unfold = !unfold;

			} else {
				
				// Click sur les autres items
				Intent intent = new Intent(getApplicationContext(),
						ModelsListActivity.class);
				// Rows past 0 exist only when the full list is shown, so position indexes
				// mCollections directly.
				intent.putParcelableArrayListExtra("models",
						mCollections.get(position).getModels());
				intent.putExtra("collectionName", mCollections
						.get(position).getCollectionName());
				intent.putExtra("idCollection", mCollections
						.get(position).getIdCollection());
				startActivity(intent);
			}
		}
	}
}
