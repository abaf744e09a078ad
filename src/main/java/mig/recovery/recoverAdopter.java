package mig.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mig.Utility.Utility;
import mig.app.gallery_pro.R;
import mig.gallerloder.ThumbNailLoder;

/**
 * List adapter of Recovery: one row per ".mig" file found on the storage, with the thumbnail kept
 * in the hidden database (looked up by the matching row id, 0 when none matched), the name the file
 * will be recovered under, and a checkbox. The check array and the id array are index-aligned with
 * the list and are shared with Recovery, which reads the checks when recovering.
 */
public class recoverAdopter extends BaseAdapter {
	private List<Recovery.RecoverData> mData;
	private LayoutInflater mInflater;
	private ThumbNailLoder thumbNailLoder;
	private TextView total;
	private long[] dataid;
	private boolean[] chkStatus;
	Context context;

	public recoverAdopter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count goes by the list only. dataid and chkStatus must be at least as long as the
		// list, or getView fails on the last rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.smartlistitem, null);
			vHolder = new ViewHolder();
			vHolder.imageView = (ImageView) convertView.findViewById(R.id.ImageView_flder);
			vHolder.name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			vHolder.chk = (CheckBox) convertView.findViewById(R.id.CheckBox_list_item);
			// The checkbox must not take the focus, or the list's own item click never fires.
			vHolder.chk.setFocusable(false);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		Recovery.RecoverData data = mData.get(position);
		// The shown name is the file name without its last extension, followed by the mime type
		// string the RecoverData holds.
		vHolder.name.setText(Utility.stripExtension(data.getDataName(), ".")
				+ data.getMimeType());

		// The thumbnail key is the matched row id as a string, "0" when no row matched. The view's
		// tag is set first so the loader can tell a recycled view apart.
		String key = "" + dataid[position];
		vHolder.imageView.setTag(key);
		thumbNailLoder.DisplayImage(key, context, vHolder.imageView);

		vHolder.chk.setChecked(chkStatus[position]);
		// A new listener on every bind captures this position, so a recycled checkbox writes to
		// the row it now shows. The check array is Recovery's own, so Recovery sees each change at
		// once.
		vHolder.chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chkStatus[position] = ((CheckBox) v).isChecked();
				// Counts the checked entries of the whole array. For example, 2 of 5 checked gives
				// "Items:2/5". setTextTotal must have been called first.
				total.setText("Items:" + getSelected() + "/" + chkStatus.length);
			}
		});
		return convertView;
	}

	private int getSelected() {
		int value = 0;
		for (int i = 0; i < chkStatus.length; i++) {
			if (chkStatus[i])
				value++;
		}
		return value;
	}

	public void setListItem(List<Recovery.RecoverData> list) {
		mData = list;
	}

	public void setcheckStatus(boolean[] status) {
		chkStatus = status;
	}

	public void setId(long[] ids) {
		dataid = ids;
	}

	public void setThumbLoder(ThumbNailLoder loder) {
		thumbNailLoder = loder;
	}

	public void setTextTotal(TextView text) {
		total = text;
	}

	class ViewHolder {
		ImageView imageView;
		TextView name;
		CheckBox chk;
	}
}
