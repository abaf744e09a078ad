/*
 * Backs a list of audio rows, each with a name, an icon and a checkbox, and lets typing narrow the
 * list. setListItem stores one list as both the full and the shown list and maps each item id to
 * its full-list index; chkStatus is indexed by that index, so check marks stay with their items
 * when a filter shows a subset. The click handler keeps a running selected count, writes it to the
 * counter as selected/total and ticks or clears select-all. The filter builds a subset from the
 * full list and swaps it into mDatas on publish.
 */
package mig.gallerloder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mig.app.gallery_pro.R;

public class AudioAdopter extends BaseAdapter implements Filterable{
	private List<MediaData> mDatas;
	private TextView counter,hide_encryption;
	private LayoutInflater mLayoutInflater;
	String viewType="";
	private boolean[] chkStatus;
	/**
	 * Item id to full-list index; a duplicate id keeps the index of its last occurrence.
	 */
	private  HashMap<String,Integer> chkhashStatus = new HashMap<String,Integer>();
	private CheckBox selectAll;
	boolean modetype;
	private List<MediaData>fullList; 
	/**
	 * Guards copying fullList in performFiltering, which Filter runs on a worker thread.
	 */
	private final Object mLock = new Object();
	private Filter filter;
	int selected = 0;
	Context context;
	boolean isSpecialCheck;

    public AudioAdopter(Context context) {
    	this.context=context;
        this.mLayoutInflater = LayoutInflater.from(context);
        filter = new MyFilter();
    }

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
        ViewHolder vHolder = null;
      
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.audio_row, null);
            vHolder = new ViewHolder();
            vHolder.text_data = (TextView)convertView.findViewById(R.id.audio_text);
            vHolder.chk = (CheckBox)convertView.findViewById(R.id.check_audio);
            vHolder.imageView = (ImageView)convertView.findViewById(R.id.imageView1);
            convertView.setTag(vHolder);
        } else {
            vHolder =  (ViewHolder) convertView.getTag();
        }
        
        // *** set image***
		if(viewType.equalsIgnoreCase("folderview") && !GalleryLoderActivity.isFolderClick){
			vHolder.imageView.setBackgroundResource(R.drawable.folder);
		}else{
			vHolder.imageView.setBackgroundResource(R.drawable.audio_icon);
		}
        MediaData media = mDatas.get(position);
        vHolder.text_data.setText(media.getName());
        
        //** set chk status
        final int pos = chkhashStatus.get(media.getId()); 
        	// getView needs setListItem and setCheckStatus first: the id must be in the map, since
        	// a null index fails on unboxing, and chkStatus must cover every full-list index. The
        	// box's view id carries that index to the click handler.
        	vHolder.chk.setId(pos);
			if(chkStatus[pos]){
				vHolder.chk.setChecked(true);
			}else{
				vHolder.chk.setChecked(false);
			}
			
			vHolder.chk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					// Android has already toggled the box when onClick runs, so isChecked gives
					// the new state.
					if (cb.isChecked()) {
						selected ++;
						if(modetype){
							cb.setChecked(true);
							int id = v.getId();
							chkStatus[id] = true;
							// Select-all is ticked only when the count reaches the length of
							// chkStatus, e.g. 8 of 8.
							if ((selected == chkStatus.length) && (selectAll != null))
								selectAll.setChecked(true);
						}else{
							// Outside mode type the count is capped at ENCRYPTION_AUDIO_LIMIT*3,
							// that is 15; the 16th tick is undone and the count put back.
							if(selected > AppConstent.ENCRYPTION_AUDIO_LIMIT*3 ){
								selected--;
								cb.setChecked(false);
								Toast.makeText(context, "You cannot select more than "+AppConstent.ENCRYPTION_AUDIO_LIMIT+" Audios at a time.", Toast.LENGTH_LONG).show();
							}else{
								cb.setChecked(true);
								int id = v.getId();
								chkStatus[id] = true;
								if ((selected == chkStatus.length) && (selectAll != null))
									selectAll.setChecked(true);
							}
						}
					} else {
						cb.setChecked(false);
						int id = v.getId();
						chkStatus[id] = false;
						selected --;
						if (selectAll != null){
							selectAll.setChecked(false);
						}
					}
					// counter must be set through setCountText before any click; the total shown
					// is the full list, not the filtered one.
					counter.setText(selected + "/" + fullList.size());
				}
			});
    return convertView;
    }
    
	public void settype(String type){
		viewType = type;
	}
    
    public void setListItem(List<MediaData>list){
    	// A new list starts with nothing counted; setCheckStatus resets the count again.
    	selected = 0;
    	mDatas = list;
    	fullList = list;
      for(int i=0; i < mDatas.size(); i ++){
       chkhashStatus.put(mDatas.get(i).getId(), i);
      }
    }
    public void setCheckStatus(boolean[] status){
    	chkStatus = status;
    	// With special check on, every entry is marked and counted, so selected equals the array
    	// length.
    	selected = 0;
    	if(isSpecialCheck){
			for(int i=0;i<status.length;i++){
				chkStatus[i]=true;
				selected++;
			}
		}
    }
    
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
    
    public void setSelectAll(CheckBox selAll){
    	selectAll = selAll;
    }
    
    public void setModeType(boolean modeType){
		this.modetype = modeType;
	}
    
    public void setCountText(TextView textView){
    	counter = textView;
    }
    
    public void setHideEncryption(TextView hide_encrpt){
    	hide_encryption = hide_encrpt;
    }
    
    public void setSelected(int select){
    	selected = select;
    }
    public void setSpecialCheck(boolean specialcheck){
		this.isSpecialCheck = specialcheck;
	}
    
  //*******************************
  //****** Filter class 
    @Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new MyFilter();
		}
		return filter;
	}
    
    private class MyFilter extends Filter {

		 @Override 	
		 protected FilterResults performFiltering(CharSequence prefix) {
			 FilterResults results = new FilterResults();
			 // always restart from a fresh copy of the full list; mDatas is set only in publishResults
			 ArrayList<MediaData> all;
			 synchronized (mLock) {
				 all = new ArrayList<MediaData>(fullList);
			 }
			
			 // An empty prefix returns the full list itself, not a copy.
			 if (prefix == null || prefix.length() == 0) {
				 synchronized (mLock) {
					 results.values = fullList;
					 results.count = fullList.size();
				 }
			 } else {
				 String prefixString = prefix.toString().toLowerCase();
			     ArrayList<MediaData> items = all;
			     int count = items.size();
			     ArrayList<MediaData> newItems = new ArrayList<MediaData>(count);
			     for (int i = 0; i < count; i++) {
				     // Example: with prefix "so", "My Song" fails the whole-name test but its
				     // second word "song" matches, so it is kept.
				     String item = items.get(i).getName();
				     String itemName = item.toLowerCase();
				     if (itemName.startsWith(prefixString)) {
				    	 MediaData media = items.get(i);
				         newItems.add(media);
				     }else{
				         // match the start of any single word in the name
				         final String[] words = itemName.split(" ");
				         final int wordCount = words.length;
				         for (int k = 0; k < wordCount; k++ ) {
				        	 if(words[k].startsWith(prefixString)) {
				        		 MediaData media = items.get(i);
				        		 newItems.add(media);
				        		 break;
				        	 }
				         }
				     }
			     }
			     results.values = newItems;
			     results.count = newItems.size();
			}
			return results;
		}

		 @SuppressWarnings("unchecked")
		 @Override 
		 protected void publishResults(CharSequence prefix, FilterResults results) {
			 mDatas = (ArrayList<MediaData>) results.values;
			 // An empty result invalidates the list rather than just signalling a change.
			 if(results.count > 0) {
				 notifyDataSetChanged();
			 } else {
				 notifyDataSetInvalidated();
			 }
		 }
	}

    
    class ViewHolder{
    	ImageView imageView;
    	CheckBox chk;
    	TextView text_data; 
	}
}
