/*
 * Binds a list of MediaData to recycled audio rows, showing each item's name beside a fixed audio
 * icon; setList must be called before the list asks for rows, and the adapter keeps the list it is
 * given.
 */
package mig.gallerloder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mig.app.gallery_pro.R;

/**
 * List adapter of LastUnhideGallery for audio: the name of each file restored by the last
 * unhide. Nothing is selected on this screen, so the row's checkbox is not shown.
 */
public class UnhideAudioAdoptor extends BaseAdapter{
	private List<MediaData> mDatas;
	private LayoutInflater mLayoutInflater;
	Context context;

	public UnhideAudioAdoptor(Context context) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list, before setList is called, counts as empty, so the list view draws no rows.
	 */
	public int getCount() {
		return mDatas==null?0:mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.audio_row, null);
			vHolder = new ViewHolder();
			vHolder.text_data = (TextView)convertView.findViewById(R.id.audio_text);
			vHolder.chk = (CheckBox)convertView.findViewById(R.id.check_audio);
			vHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The checkbox and icon are set again on every bind, not only when the row is inflated, so
		// a recycled row always ends in the same state.
		vHolder.chk.setVisibility(View.GONE);
		vHolder.imageView.setBackgroundResource(R.drawable.audio_icon);
		vHolder.text_data.setText(mDatas.get(position).getName());
		return convertView;
	}

	public void setList(List<MediaData> list){
		mDatas = list;
	}

	class ViewHolder{
		ImageView imageView;
		CheckBox chk;
		TextView text_data;
	}
}
