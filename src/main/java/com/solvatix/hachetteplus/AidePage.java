package com.solvatix.hachetteplus;

/**
 * One page of the help slideshow: a drawable resource id, its caption, and whether the logo is
 * shown on that page.
 */
public class AidePage {
	
	/**
	 * Drawable resource id, passed as-is to setImageResource by AidePagerAdapter.
	 */
	private int aide;
	private String texte;
	private boolean icon;

	/**
	 * Constructeur par défaut.
	 */
	public AidePage() {
	}

	/**
	 * Constructeur avec les paramètres.
	 * 
	 * @param aide
	 * @param texte
	 * @param icon
	 */
	public AidePage(int aide, String texte, boolean icon) {
		super();
		setAide(aide);
		this.texte = texte;
		setIcon(icon);
	}

	/**
	 * Accesseur de aide.
	 * 
	 * @return aide
	 */
	public int getAide() {
		
		return aide;
	}

	/**
	 * Modificateur de l'attribut aide.
	 * 
	 * @param aide
	 */
	public void setAide(int aide) {
		
		this.aide = aide;
	}

	/**
	 * Accesseur de texte.
	 * 
	 * @return texte
	 */
	public String getTexte() {
		
		return texte;
	}

	/**
	 * Modificateur de l'attribut texte.
	 * 
	 * @param texte
	 */
	public void setTexte(String texte) {
		
		this.texte = texte;
	}

	/**
	 * Accesseur de icon.
	 * 
	 * @return icon
	 */
	public boolean isIcon() {
		
		return icon;
	}

	/**
	 * Modificateur de l'attribut icon.
	 * 
	 * @param icon
	 */
	public void setIcon(boolean icon) {
		
		this.icon = icon;
	}

}
