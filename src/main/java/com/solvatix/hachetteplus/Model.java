/*
 * Holds one model of a collection as six strings, set once in the constructor and only read
 * afterwards. Parcelable lets a list of models travel in an Intent extra. writeToParcel and
 * CREATOR must use the same field order, because the parcel stores no field names.
 */
package com.solvatix.hachetteplus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LA classe Model
 * _________________________________
 * 
 * Classe décrivant un objet Model d'une Collection. Il passe d'une activité à l'autre dans un
 * Intent, d'où le Parcelable.
 */
public class Model implements Parcelable {

	private String idModel;
	private String modelNumber;
	private String modelUrl;
	private String modelName;
	private String modelImage;
	private String modelDescription;

	/** Le Constructeur de la classe, dans l'ordre où HachetteApp.parseJSON l'appelle */
	public Model(String idModel, String modelNumber, String modelUrl,
			String modelName, String modelImage, String modelDescription) {

		this.idModel = idModel;
		this.modelNumber = modelNumber;
		this.modelUrl = modelUrl;
		this.modelName = modelName;
		this.modelImage = modelImage;
		this.modelDescription = modelDescription;
	}

	/* Les getters des attributs de la classe */

	public String getIdModel() {

		return idModel;
	}

	public String getModelNumber() {

		return modelNumber;
	}

	public String getModelUrl() {

		return modelUrl;
	}

	public String getModelName() {

		return modelName;
	}

	public String getModelImage() {

		return modelImage;
	}

	public String getModelDescription() {

		return modelDescription;
	}

	/* A partir d'ici c'est le Parcelable */

	@Override
	public int describeContents() {

		// 0 because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This order is the contract with createFromParcel: a new field must be written and read
		// back at the same position in both, or every later string shifts into the wrong field.
		dest.writeString(idModel);
		dest.writeString(modelNumber);
		dest.writeString(modelUrl);
		dest.writeString(modelName);
		dest.writeString(modelImage);
		dest.writeString(modelDescription);
	}

	/**
	 * Android finds the creator by this exact name through reflection when it unparcels, so it
	 * must stay public static final and be called CREATOR.
	 */
	public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {

		@Override
		public Model createFromParcel(Parcel source) {

			// Read back in the order writeToParcel wrote them.
			return new Model(source.readString(), source.readString(),
					source.readString(), source.readString(),
					source.readString(), source.readString());
		}

		@Override
		public Model[] newArray(int size) {

			return new Model[size];
		}
	};
}
