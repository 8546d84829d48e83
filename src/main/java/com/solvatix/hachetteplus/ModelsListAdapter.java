/*
 * List adapter for one collection's models, with two row layouts. Position 0 shows the collection
 * name set through setCollectionName, and every other position shows a model's name, its
 * description and a thumbnail loaded through the shared image loader. Each layout keeps its
 * looked-up views in a holder stored as the row's tag, so recycled rows skip findViewById.
 */
package com.solvatix.hachetteplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ModelsListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Model> modelsItems;
	private LayoutInflater mInflater;
	/**
	 * Shown in the title row in place of the model at position 0, which is never read.
	 */
	private String collectionName;
	private String idCollection;
	
	/**
	 * View type values must stay between 0 and getViewTypeCount() minus 1, as the list view
	 * requires.
	 */
	private static final int TYPE_TITLE_COL = 0;
	private static final int TYPE_MODEL = 1;
	
	public ModelsListAdapter(Context context, ArrayList<Model> modelsItems) {
		super();
		this.context = context;
		this.modelsItems = modelsItems;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return modelsItems.size();
	}

	@Override
    public Object getItem(int position) {
        return modelsItems.get(position);
    }
	
	@Override
    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public int getItemViewType(int position) {
		// Only the first row is the title; with an empty list, getCount is 0 and no row is
		// requested.
		if (position == 0) return TYPE_TITLE_COL;
		else return TYPE_MODEL;
	}
	
    @Override
    public int getViewTypeCount() {
        // Two types let the list view recycle a row only into a row of the same layout, so the
        // holder casts below always match.
        return 2;
    }
	
	// Holder pour optimiser perf
	public static class ModelHolder {
		public TextView name;
		public TextView description;
		public ImageView vignette;
	}
	
	public static class CollectionTitleHolder {
		public TextView collectionName;
	}
	
	 @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		 
		 	int type = getItemViewType(position);
		 
	        switch (type) {
	 
	            case TYPE_TITLE_COL:
	            	
	            	// Holder en vue optimiser
	            	CollectionTitleHolder collectionHolder;
	                
	                // A recycled view already carries its holder as its tag, so only a new view is
	                // inflated and looked up.
	                if (convertView == null) {
	                	collectionHolder = new CollectionTitleHolder();
	                	convertView = mInflater.inflate(R.layout.model_list_itemtop, parent, false);
	                	collectionHolder.collectionName = (TextView) convertView.findViewById(R.id.item_models_collection_name);
	                	convertView.setTag(collectionHolder);
	                } else {
	                	collectionHolder = (CollectionTitleHolder) convertView.getTag();
	                }
	                
	                collectionHolder.collectionName.setText(collectionName);
	                
	                break;
	 
	            case TYPE_MODEL:
	                
	                ModelHolder modelHolder;
	                
	                if (convertView == null) {
	                	convertView = mInflater.inflate(R.layout.model_list_item, parent, false);
	                	modelHolder = new ModelHolder();
	                	modelHolder.name = (TextView) convertView.findViewById(R.id.item_model_name);
	                	modelHolder.description = (TextView) convertView.findViewById(R.id.item_model_description);
	                	modelHolder.vignette = (ImageView) convertView.findViewById(R.id.model_vignette);
	                	convertView.setTag(modelHolder);
	                } else {
	                	modelHolder = (ModelHolder) convertView.getTag();
	                }
	                
	                // Position counts the title row, so the model at the same index is drawn, and
	                // the first entry of the list is never drawn as a model.
	                Model model = modelsItems.get(position);
	                modelHolder.name.setText(model.getModelName());
	                modelHolder.description.setText(model.getModelDescription());
	                
	                // Chargement de vignette en image cache
	                ImageLoader imageLoader = ImageLoader.getInstance();
	                
	                // Options are rebuilt for every row. IN_SAMPLE_INT downsamples by whole-number
	                // factors, and RGB_565 uses two bytes per pixel instead of four, halving the
	                // memory of cached thumbnails.
	                DisplayImageOptions options = new DisplayImageOptions.Builder()
	                	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	                	.cacheInMemory(true)
	                	.bitmapConfig(Bitmap.Config.RGB_565)
	                	.build();
	                
	                // The loader is called on every bind, including recycled rows, so the view
	                // ends up with the current model's image. Only the start callback acts: it
	                // shows the loader drawable until the image arrives.
	                imageLoader.displayImage(model.getModelImage(), modelHolder.vignette, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView) view).setImageResource(R.drawable.img_loader);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
	                
	                break;
	                
	        }
	 
	        return convertView;
	    }

	public String getCollectionName() {
		return collectionName;
	}

	/**
	 * Must be set before the list is shown, or the title row shows no text.
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public String getIdCollection() {
		return idCollection;
	}

	public void setIdCollection(String idCollection) {
		this.idCollection = idCollection;
	}
	
}
