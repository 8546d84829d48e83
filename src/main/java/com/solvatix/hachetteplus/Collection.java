/*
 * Holds one collection's id and name plus the Model objects in it, added one by one through
 * addModel. getModels returns that same list, so callers that change it change the collection.
 * toString joins the id, the name and each model's fields into one multi-line text.
 */
package com.solvatix.hachetteplus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * LA classe Collection
 * _________________________________
 * 
 * Classe décrivant un objet Collection
 */
public class Collection implements Parcelable {

	private String idCollection;
	private String collectionName;
	private ArrayList<Model> models;
	
	/** Le Constructeur de la classe */
	public Collection(String idCollection, String collectionName) {

		this.idCollection = idCollection;
		this.collectionName = collectionName;
		
		// Starting with an empty list lets addModel work right after construction.
		models = new ArrayList<Model>();
	}
	
	
	
	/* Les getters et les setters des attributs de la classe*/
	
	public String getIdCollection() {
		
		return idCollection;
	}
	public void setIdCollection(String idCollection) {
		
		this.idCollection = idCollection;
	}	
	
	public String getCollectionName() {
		
		return collectionName;
	}
	public void setCollectionName(String collectionName) {
		
		this.collectionName = collectionName;
	}
	
	public ArrayList<Model> getModels() {
		
		return models;
	}
	/**
	 * Replaces the list outright; after a null, addModel and toString would throw.
	 */
	public void setModels(ArrayList<Model> models) {
		
		this.models = models;
	}
	
	public void addModel(Model model) {
		
		models.add(model);		
	}	
	
	
	/* A partir d'ici c'est le Parcelable */
		
	@Override
	public int describeContents() {

		
		// Zero means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		
	}
	
	
	@Override	
	public String toString(){
		
		String collections = "id = " 
						   + idCollection 
						   + ", name = " 
						   + collectionName;
		
		// Models sit between braces, each on its own line starting with model n° and its id; with
		// no models the text ends in {}.
		collections += "{";
		
		for(int i = 0; i < models.size(); i++){
			
			collections += "\nmodel n°" 
					    + models.get(i).getIdModel() 
					    + ", number = " 
					    + models.get(i).getModelNumber()
					    + ",name = "
					    + models.get(i).getModelName()
					    + ", description = "
					    + models.get(i).getModelDescription()
					    + ", url = "
					    + models.get(i).getModelUrl()
					    + ", image = "
					    + models.get(i).getModelImage();
				}
		
		collections += "}";
		
		return collections;
	}


}
