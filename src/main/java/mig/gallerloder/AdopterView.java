/*
 * Supplies thumbnail rows for a media grid or list, each with a check mark the user cannot toggle
 * directly. Callers set the list, a check-state array indexed by position and the two thumbnail
 * loaders before any row is drawn, since getView reads all of them. Each row shows either a folder
 * tile, loaded by bucket id, or a single item, loaded by item id. getFilterResult separately picks
 * name matches out of a list it is given.
 */
package mig.gallerloder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mig.app.gallery_pro.R;

public class AdopterView extends BaseAdapter{
	private List<MediaData> mData;
	ThumbNailLoder thumbNailLoder;
	boolean ischeckshow,modetype;
	private LayoutInflater mInflater;
	Context context;
	/**
	 * One entry per position in mData; getView indexes it directly, so it must be at least as long
	 * as the list.
	 */
	private boolean[] chkStatus;
	FolderThumbnailLoder folderThumbnailLoder;
	String viewType="";
	String mediaType="";
	/**
	 * Shows every checkbox, and if set before setCheckStatus it also marks every entry checked.
	 */
	boolean isSpecialCheck;
	
	public AdopterView(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		final ViewHolder vHolder;
	
		if(convertView ==null){
			convertView  = mInflater.inflate(R.layout.mediarow, null);
			vHolder = new ViewHolder();
			vHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
			vHolder.chk = (CheckBox)convertView.findViewById(R.id.checkBox1);
			vHolder.fldview = (customview)convertView.findViewById(R.id.imageView2);
			vHolder.private_camera = (ImageView)convertView.findViewById(R.id.imageView3);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		// The box is disabled so a tap cannot change it; what it shows comes from chkStatus, which
		// the caller updates.
		vHolder.chk.setEnabled(false);
		if(chkStatus[position]){
			vHolder.chk.setChecked(true);
		}else{
			vHolder.chk.setChecked(false);
		}
			if(((ischeckshow || isSpecialCheck))) { 
				vHolder.chk.setVisibility(View.VISIBLE); 
			}else{
				vHolder.chk.setVisibility(View.GONE);
			}
			vHolder.chk.setId(position);
			// *** set image***

			if(viewType.equalsIgnoreCase("folderview") && !GalleryLoderActivity.isFolderClick){
				// Folder tiles are drawn only in folder view while no folder has been opened;
				// otherwise each row shows a plain thumbnail. The tag records which id this
				// possibly recycled view now stands for.
				vHolder.imageView.setVisibility(View.GONE);
				vHolder.fldview.setVisibility(View.VISIBLE);
				vHolder.fldview.setTag(mData.get(position).getBucketId());
				folderThumbnailLoder.displayView(mData.get(position).getBucketId(), context, vHolder.fldview);
			}else{
				vHolder.fldview.setVisibility(View.GONE);
				vHolder.imageView.setVisibility(View.VISIBLE);
				vHolder.imageView.setTag(mData.get(position).getId());
				
				thumbNailLoder.DisplayImage(mData.get(position).getId(),context,vHolder.imageView);
			} 
		return convertView;
	}
	
	/**
	 * Counts true entries in chkStatus; 0 when no array has been set.
	 */
	public int getSelected(){
		int value = 0;
		if(chkStatus!=null){
			for(int i=0;i<chkStatus.length;i++){
			if(chkStatus[i]){
				value++;
			}
		}
		}
		return value;
	}
	
	public void setListItem(List<MediaData>list){
		mData = list;
	}
	
	public List<MediaData>getListItem(){
		return mData;
	}
	
	/**
	 * The array is stored as given, so marking all entries true here also changes the caller's
	 * array; special check must be set first for that to happen.
	 */
	public void setCheckStatus(boolean[] status){
		chkStatus = status;
		if(isSpecialCheck){
			for(int i=0;i<status.length;i++){
				chkStatus[i]=true;
			}
		}
	}
	
	public void setThumbnail(ThumbNailLoder thumNail){
		this.thumbNailLoder = thumNail;
	}
	
	public void setFolderThumnail(FolderThumbnailLoder folderIcon){
		this.folderThumbnailLoder = folderIcon;
	}
	
	public void setViewType(String vType){
		this.viewType = vType;
	}
	
	public void setMediaType(String mediaType){
		this.mediaType = mediaType;
	}
	
	public void setModeType(boolean modeType){
		this.modetype = modeType;
	}
	
	public void setLongClick(boolean value){
		this.ischeckshow = value;
	}
	
	public void setSpecialCheck(boolean specialcheck){
		this.isSpecialCheck = specialcheck;
	}
	
	public class ViewHolder {
		ImageView imageView;
		CheckBox chk;
		customview fldview;
		ImageView private_camera;
	}
	
	//*************  Filter Search Result
		public List<MediaData> getFilterResult(List<MediaData> mlList,CharSequence keyword){
			// Returns only the run of matches that starts at the first match and ends at the first
			// name that does not match, so later matches after a gap are dropped. Example: names
			// Apple, Avocado, Banana, apricot with keyword "a" give Apple and Avocado. An empty
			// keyword matches every name, so the whole list comes back.
			int firstindex= getIndex(mlList, keyword.toString());
			List<MediaData> galleryDatas=new ArrayList<MediaData>();
			for(int i=firstindex;i<mlList.size();i++){
				String str="";
				if(mlList.get(i).getName().length()>keyword.length()){
					str =mlList.get(i).getName().substring(0, keyword.length());
				}else{
					str = mlList.get(i).getName();
				}
				if(str.equalsIgnoreCase(keyword.toString())){
					MediaData galleryData=mlList.get(i);
					galleryDatas.add(galleryData);
				}else{
					break;
				}
			}
			return galleryDatas;
		}
		
		/**
		 * Like the comparison in getFilterResult, this match ignores case. With no match it
		 * returns 0, so the scan starts at the top and stops at the first mismatch.
		 */
		private int getIndex(List<MediaData> mlList, String keyword){
			int index = 0;
			for(int i=0;i<mlList.size();i++){
				if(mlList.get(i).getName().toUpperCase().startsWith(keyword.toUpperCase())){
					index = i;
					break;
				}
			}
			return index;
		}
}
