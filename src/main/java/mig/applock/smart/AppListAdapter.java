/*
 * Binds App rows, each with a title, an icon and a lock checkbox, and tracks which apps are chosen
 * for locking. chkStatus and locklist are indexed by absolute position, which is firstindex plus
 * the row position. firstindex shifts when getIndex runs during a title filter. lockListItem must
 * be called before setListItems, since setListItems sizes chkStatus from locklist. The contacts
 * and phone rows, found through AppLockActivity's ids, are checked and unchecked together by
 * referesh and referesh2.
 */
package mig.applock.smart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mig.app.gallery_pro.R;
import mig.app.galleryv2.DataHandler;
import mig.app.galleryv2.ShowDialogs;

public class AppListAdapter extends BaseAdapter {

	/**
	 * The inflater used to turn our XML layout into displayable views.
	 */
	private LayoutInflater mInflater;

	/**
	 * A list of applications and their icons that we can use to bind to the
	 * views for each entry.
	 */
	private List<App> mApps;

	/**
	 * A generic image we can use in the event we don't have an icon for a
	 * particular application.
	 */
	private Drawable mStdImg;
	/**
	 * One flag per locklist entry, true when that app is marked for locking.
	 */
	private boolean[] chkStatus;

	/**
	 * Holds a package name where an app is locked and the string "unlock" where it is not.
	 */
	private ArrayList<String> locklist;
	/**
	 * Offset from adapter position to absolute index. getIndex writes this field, even when called
	 * from getFilterResult, whose local of the same name only shadows it.
	 */
	int firstindex = 0;
	/**
	 * When the lock bundle is enabled, a check is refused once getAppData(selection) goes above
	 * this value.
	 */
	public static int max_applock_limit = 9;

	/**
	 * Simple view holder for our list items.
	 */
	public class AppViewHolder {
		private TextView mTitle;
		private ImageView mIcon;
		private CheckBox chk;

		public void setTitle(String title) {
			mTitle.setText(title);
		}

		public void setIcon(Drawable img) {

			if (img != null)
				mIcon.setImageDrawable(img);
		}
	}

	/**
	 * A map of application icons we use to quickly associate an icon to it's
	 * package name. The key is the application package, the value is the icon.
	 */
	private Map<String, Drawable> mIcons;
	/**
	 * Counts the checks made through this adapter. setListItems resets it to 0.
	 */
	int selection = 0;
	Context mContext;
	DataHandler dataHandler;

	public AppListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mStdImg = context.getResources().getDrawable(R.drawable.ic_launcher);
		dataHandler = new DataHandler(mContext);
	}

	public int getCount() {
		return mApps.size();
	}

	public Object getItem(int position) {
		return mApps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		AppViewHolder holder;
		// Rows are inflated once and then reused, so every bound value below must be set again on
		// each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.v2_app_row, null);

			holder = new AppViewHolder();

			holder.mTitle = (TextView) convertView.findViewById(R.id.apptitle);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.appicon);
			holder.chk = (CheckBox) convertView.findViewById(R.id.checkBox1);

			convertView.setTag(holder);
		} else {

			holder = (AppViewHolder) convertView.getTag();
		}
		if (chkStatus[firstindex + position])
			holder.chk.setChecked(true);
		else
			holder.chk.setChecked(false);

		// The checkbox id becomes the absolute index, and the click handler reads that index back
		// through v.getId().
		holder.chk.setId(firstindex + position);
		App app = mApps.get(position);

		holder.setTitle(app.getTitle());

		if (mIcons != null && mIcons.get(app.getPackageName()) != null) {
			holder.setIcon(mIcons.get(app.getPackageName()));
		} else {
			holder.setIcon(mStdImg);
		}

		holder.chk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CheckBox cb = (CheckBox) v;
				// By the time onClick runs, isChecked() already shows the new state.
				if (cb.isChecked()) {
					selection++;
					// Suppose selection is 3 and the stored "GlobalAppList" has 8 entries
					// including com.android.settings. Then getAppData gives 3 + 8 - 1 = 10, which
					// is above 9, so the check is undone and the feature dialog is shown.
					if(dataHandler.isLockBundleEnable(mContext) && getAppData(selection) > max_applock_limit)
						{

							selection--;
							cb.setChecked(false);
							new ShowDialogs().ShowFeatureDialog2(mContext);

						} else {
							System.out.println("Contatc id "
									+ AppLockActivity.contact_id);
							System.out.println("Contatc cur " + v.getId());
							// contacts and phone are toggled together by referesh()
							if ((v.getId() != AppLockActivity.contact_id || AppLockActivity.contact_id <= 0)
									&& (v.getId() != AppLockActivity.phone_id
											|| AppLockActivity.contact_id <= 0
											|| AppLockActivity.phone_id <= 0)) {
								cb.setChecked(true);
								chkStatus[v.getId()] = true;
								// v.getId() - firstindex converts the absolute index back to the
								// row position in mApps.
								locklist.set(v.getId(),
										mApps.get(v.getId() - firstindex)
												.getPackageName());
								System.out.println("<<listsize="
										+ locklist.size());
							} else {
								referesh();
							}

						}
					
				} else {

					// This condition holds for any row that is not a linked contacts or phone row,
					// so only that one row is unlocked.
					if ((v.getId() != AppLockActivity.contact_id || AppLockActivity.contact_id <= 0)
							&& (v.getId() != AppLockActivity.phone_id
									|| AppLockActivity.contact_id <= 0
									|| AppLockActivity.phone_id <= 0)) {
						selection--;
						cb.setChecked(false);
						chkStatus[v.getId()] = false;
						locklist.set(v.getId(), "unlock");

					} else {
						// With the decrement in referesh2 when phone_id > 0, this removes two,
						// matching the two added when the pair is checked.
						selection--;
						referesh2();
					}

				}
			}
		});
		return convertView;
	}

	/**
	 * Rebuilds chkStatus from locklist. Any entry other than "unlock" is marked, from firstindex
	 * up to the end.
	 */
	public void setListItems(List<App> list) {
		mApps = list;
		selection = 0;
		chkStatus = new boolean[locklist.size()];

		for (int d = firstindex; d < chkStatus.length; d++) {

			if (!locklist.get(d).equalsIgnoreCase("unlock")) {
				chkStatus[d] = true;
			}

		}

	}

	public void lockListItem(ArrayList<String> list) {
		locklist = list;

	}

	public void setIcons(Map<String, Drawable> icons) {
		mIcons = icons;

	}

	public Map<String, Drawable> getIcons() {
		return mIcons;

	}

	/**
	 * Finds the first title that starts with the constraint, ignoring case. It then collects
	 * matches in a row and stops at the first miss. For constraint "ca" and titles Browser,
	 * Calculator, Camera, Clock, it returns Calculator and Camera. When nothing matches, getIndex
	 * gives 0, and the result is empty unless the first title matches.
	 */
	public List<App> getFilterResult(List<App> mlList, CharSequence constraint) {

		int firstindex = getIndex(mlList, constraint.toString());

		List<App> matchingApps = new ArrayList<App>();

		for (int i = firstindex; i < mlList.size(); i++) {

			String sub;

			// A title shorter than the constraint is compared whole, so it can never equal the
			// constraint.
			if (mlList.get(i).getTitle().length() > constraint.length()) {
				sub = mlList.get(i).getTitle().substring(0, constraint.length());
			} else {
				sub = mlList.get(i).getTitle();
			}

			if (sub.equalsIgnoreCase(constraint.toString())) {
				matchingApps.add(mlList.get(i));
			} else {
				break;
			}
		}

		return matchingApps;
	}

	/**
	 * As a side effect it sets the field firstindex, which later changes the indexes getView uses.
	 */
	private int getIndex(List<App> mlList, String constraint) {
		firstindex = 0;

		for (int i = 0; i < mlList.size(); i++) {
			if (mlList.get(i).getTitle().toUpperCase()
					.startsWith(constraint.toUpperCase())) {
				firstindex = i;
				return firstindex;
			}
		}

		return firstindex;
	}

	/**
	 * Returns the adapter's own array, so changes made by the caller show up here.
	 */
	public boolean[] getArrayCk() {
		return chkStatus;
	}

	/**
	 * Adds the size of the stored "GlobalAppList" to the count, less one if the list holds
	 * com.android.settings. With no stored list, the count is returned unchanged.
	 */
	public int getAppData(int selected) {
		ArrayList<String> sysArrayList = StoreList.dSerailizedArrayList(
				mContext, "GlobalAppList");
		if (sysArrayList != null) {
		       selected = selected + sysArrayList.size();
		       if(sysArrayList.contains("com.android.settings"))
					selected--;
			
		}
		
		System.out.println("<<<selected="+selected);
		return selected;

	}

	/**
	 * Checks contacts and phone together; ids of 0 or less mean the app is absent. Only the phone
	 * entry adds to selection. The names come from the activity's full list, as a search may show
	 * only one of the two.
	 */
	public void referesh() {
		if (AppLockActivity.contact_id > 0) {
			chkStatus[AppLockActivity.contact_id] = true;
			locklist.set(AppLockActivity.contact_id, ((AppLockActivity) mContext).mApps.get(
					AppLockActivity.contact_id).getPackageName());

		}
		if (AppLockActivity.phone_id > 0) {
			selection++;
			chkStatus[AppLockActivity.phone_id] = true;
			locklist.set(AppLockActivity.phone_id, ((AppLockActivity) mContext).mApps.get(
					AppLockActivity.phone_id).getPackageName());
		}
		// Redraws the rows so both linked checkboxes show their new state.
		notifyDataSetChanged();

	}

	/**
	 * Unchecks contacts and phone together and sets both to "unlock". Ids of 0 or less are
	 * skipped, and only the phone entry lowers selection.
	 */
	public void referesh2() {
		if (AppLockActivity.contact_id > 0) {
			chkStatus[AppLockActivity.contact_id] = false;
			locklist.set(AppLockActivity.contact_id, "unlock");
		}
		if (AppLockActivity.phone_id > 0) {
			selection--;
			chkStatus[AppLockActivity.phone_id] = false;
			locklist.set(AppLockActivity.phone_id, "unlock");
		}
		notifyDataSetChanged();

	}

}
