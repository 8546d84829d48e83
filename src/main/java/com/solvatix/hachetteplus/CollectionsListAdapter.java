package com.solvatix.hachetteplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Classe Adapter pour la ListView de la classe
 * CollectionsListActivity.
 * 
 */
public class CollectionsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Collection> collectionsItems;
	private LayoutInflater mInflater;

	// Les types des différentes lignes qui composent la liste
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_COLLECTION = 1;

	/**
	 * Le Constructeur.
	 * 
	 * @param context
	 * @param collectionItems
	 */
	public CollectionsListAdapter(Context context,
			ArrayList<Collection> collectionItems) {

		this.context = context;
		this.collectionsItems = collectionItems;
	}

	@Override
	public int getCount() {

		return collectionsItems.size();

	}

	@Override
	public Object getItem(int position) {

		return collectionsItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so ids are not stable when the list is replaced.
		return position;
	}

	// Retourne le type de l'item souhaité
	@Override
	public int getItemViewType(int position) {

		
		return position == 0 ? TYPE_TITLE : TYPE_COLLECTION;
	}

	// C'est ce qui permet de définir la taille de cette collection
	// à savoir combien de type différents seront présent dans cette
	// ListView
	@Override
	public int getViewTypeCount() {

		// Must equal the number of distinct values getItemViewType returns (0 and 1), because
		// ListView recycles convertView per type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		switch (type) {
		case TYPE_TITLE:

			TopHolder topHolder;
			// ListView recycles views per type, so a recycled view here always carries a TopHolder
			// tag. In the other branch it carries a CollectionHolder tag.
			if (convertView == null) {

				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.collection_list_itemtop, parent, false);

				topHolder = new TopHolder();
				topHolder.name = (TextView) convertView
						.findViewById(R.id.item_choise_collection);
				
				topHolder.button = (ImageView) convertView
						.findViewById(R.id.item_choise_image);

				convertView.setTag(topHolder);

			} else {
				
				topHolder = (TopHolder) convertView.getTag();
			}

			//Récupération de l'item
			Collection col = collectionsItems.get(position);		

			//Ajout du title de la collection
			if(col != null){
				
				// The title text is a fixed string, not the name of the collection.
				if(topHolder.name != null)
					topHolder.name.setText(R.string.CHOISE_COLLECTION);	
				
				/** Ajout du bouton image selon l'état du `collections_listview */
				if( topHolder.button != null ){
					
					// "-1" selects the plus image and "-2" the minus image. Any other id leaves
					// the image that came with the layout or the recycled view.
					if(col.getIdCollection().equals("-1"))
						topHolder.button
								.setImageResource( R.drawable.button_plus);
					else if(col.getIdCollection().equals("-2"))
						topHolder.button
								.setImageResource( R.drawable.button_moins);
					
					
				}				
			} 
			
			break;

		case TYPE_COLLECTION:

			CollectionHolder collectionHolder;
			if (convertView == null) {

				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.collection_list_item,
						parent, false);

				collectionHolder = new CollectionHolder();
				collectionHolder.collectionName = (TextView) convertView
						.findViewById(R.id.item_collection_name);

				convertView.setTag(collectionHolder);

			} else {
				collectionHolder = (CollectionHolder) convertView.getTag();
			}

			// Récupération de l'objet Collection
			Collection collection = collectionsItems.get(position);

			// Ajout du nom de la collection dans l'item
			if ((collection != null) && (collectionHolder != null)
					&& (collectionHolder.collectionName != null)) {

				collectionHolder.collectionName.setText(collection
						.getCollectionName());
			}

			break;

		}

		// Returns the recycled view or the one just inflated.
		return convertView;
	}

	public static class TopHolder {
		
		public TextView name;
		public ImageView button;
	}

	public static class CollectionHolder {
		
		public TextView collectionName;
	}
}
