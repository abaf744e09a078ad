package mig.gallerloder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import mig.app.gallery_pro.R;

/**
 * Grid adapter of LastUnhideGallery: one thumbnail per file restored by the last unhide. The
 * thumbnails come from the media store through the ThumbNailLoder, keyed by the media store id.
 */
public class LastUnhideAdoptor extends BaseAdapter{
	private List<MediaData> mData;
	private LayoutInflater mInflater;
	private ThumbNailLoder thumbNailLoder;
	Context context;

	public LastUnhideAdoptor(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list not yet set shows as an empty grid. getItem and getView assume a list is set
		// whenever the count is above zero.
		return mData==null?0:mData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.unhidemediarow, null);
			vHolder = new ViewHolder();
			vHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		// The tag is set before loading so the loader can tell whether a recycled view still
		// wants this item's image.
		vHolder.imageView.setTag(mData.get(position).getId());
		// setThumbnailLoder must have been called before the grid draws. The thumbnail is looked
		// up by the media store id, not by the file path.
		thumbNailLoder.DisplayImage(mData.get(position).getId(), context, vHolder.imageView);
		return convertView;
	}

	public void setListItem(List<MediaData> list){
		mData = list;
	}

	public void setThumbnailLoder(ThumbNailLoder loder){
		this.thumbNailLoder = loder;
	}

	class ViewHolder{
		ImageView imageView;
	}
}
