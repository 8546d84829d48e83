/*
 * Turns each AidePage into one ViewPager page: instantiateItem inflates fragment_aide_content,
 * fills its image, text and logo, adds it to the pager and returns the view itself as the page
 * key. The pager matches views to keys through isViewFromObject and hands the same object to
 * destroyItem, so both casts rely on the layout root being a RelativeLayout. The page list is the
 * caller's own list, and its size is the page count.
 */
package com.solvatix.hachetteplus;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adaptateur du ViewPager.
 */
public class AidePagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<AidePage> aidePages;
	LayoutInflater inflater;

	/**
	 * Constructeur avec le paramètres.
	 * 
	 * @param context
	 * @param aidePages
	 */
	public AidePagerAdapter(Context context, ArrayList<AidePage> aidePages) {

		this.context = context;
		this.aidePages = aidePages;
	}

	@Override
	public int getCount() {

		return aidePages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false returns the item view rather than the container, so it can be added
		// explicitly below and returned as the key.
		View itemView = inflater.inflate(R.layout.fragment_aide_content,
				container, false);

		ImageView aideImageView = (ImageView) itemView
				.findViewById(R.id.aideImageView);
		// getAide holds a drawable resource id, for example R.drawable.help1 from the activity.
		aideImageView.setImageResource(aidePages.get(position).getAide());

		TextView aideTextView = (TextView) itemView
				.findViewById(R.id.aideTextView);
		aideTextView.setText(aidePages.get(position).getTexte());
		
		ImageView iconH = (ImageView) itemView
				.findViewById(R.id.aideLogoH);
		if (aidePages.get(position).isIcon()) {
			iconH.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the logo's space, so the other views do not shift between pages.
			iconH.setVisibility(View.INVISIBLE);
		}

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
