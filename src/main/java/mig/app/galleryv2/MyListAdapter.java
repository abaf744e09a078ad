/*
 * Adapter over a list of Continent bundles for an expandable list. Groups are the Continent
 * entries and children are each entry's Country list. Rows are inflated from group_row and
 * child_row, or reused when the list passes back an old view. Every call reads the list given to
 * the constructor, not a copy.
 */
package mig.app.galleryv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mig.app.gallery_pro.R;

/**
 * Expandable list of V2_InApp: one group row per bundle (name and price, or "Purchased" once
 * bought) with its features as child rows (name and current limit).
 */
public class MyListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<Continent> continentList;

	public MyListAdapter(Context context, ArrayList<Continent> continentList) {
		this.context = context;
		this.continentList = continentList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Country> countryList = continentList.get(groupPosition)
				.getCountryList();
		return countryList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are simply positions, children within their group and groups within the list.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		Country country = (Country) getChild(groupPosition, childPosition);
		// A row is inflated only when no recycled view is passed in; otherwise the old row's
		// TextViews are overwritten.
		if (view == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infalInflater.inflate(R.layout.child_row, null);
		}

		TextView code = (TextView) view.findViewById(R.id.code);
		// Both texts are trimmed before display; the population value is not shown.
		code.setText(country.getCode().trim());
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(country.getName().trim());

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<Country> countryList = continentList.get(groupPosition)
				.getCountryList();
		return countryList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return continentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return continentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isLastChild, View view,
			ViewGroup parent) {

		Continent continent = (Continent) getGroup(groupPosition);
		if (view == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inf.inflate(R.layout.group_row, null);
		}

		TextView heading = (TextView) view.findViewById(R.id.heading);
		heading.setText(continent.getName().trim());
		TextView price = (TextView) view.findViewById(R.id.price);
		// A bought bundle shows the fixed word Purchased instead of its price; the price text is
		// shown untrimmed, unlike the heading.
		if (continent.isPurchased()) {
			price.setText("Purchased");
		} else {
			price.setText(continent.getPrice());
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
