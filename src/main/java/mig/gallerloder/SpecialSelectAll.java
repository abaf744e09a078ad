package mig.gallerloder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mig.app.gallery_pro.R;

/**
 * This provides select all file prompt dilog
 *
 */
public class SpecialSelectAll extends Dialog {
	
	/**
	 * page is the number of rows in the range list; total is the item count that limits the last
	 * range.
	 */
	int page=0;
	Context context;
	Listclickresult listclickresult;
	int total=0;
	/**
	 * Result Listener of when click at list
	 */
	public interface Listclickresult
	{
		void finish(int position);
		void close(String s);
	}
	public SpecialSelectAll(Context context, int theme,int pages,int total) {
		super(context, theme);
		this.context=context;
		page=pages;
		this.total=total;
	}
	/**
	 * Sets up the list of ranges and the close button
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectallprompt);
		ListView listView=(ListView) findViewById(R.id.listView1);
		promptAdopter adapter=new promptAdopter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listclickresult!=null){
					listclickresult.finish(position);
				}
			}
			
		});
		Button close=(Button) findViewById(R.id.button_close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listclickresult!=null){
					listclickresult.close("close");
				}
			}
		});
	}
	/**
	 * This set listener
	 * @param s
	 */
	public void setlistResult(Listclickresult s){
		listclickresult = s;
	}
	/**
	 * This provides adopter view for total selection of file by page and total item
	 *
	 */
	class promptAdopter extends BaseAdapter{
		 private LayoutInflater mInflater;
		public promptAdopter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// One row per page of 50, set by the caller's pages.
			return page;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if(view==null){
				holder=new ViewHolder();
				view = mInflater.inflate(R.layout.selectall,null);	
				holder.file_count=(TextView) view.findViewById(R.id.files_count);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			holder.file_count.setText(setListItem(position));
			
			return view;
		}
		/**
		 * This set the item string in list
		 * @param position
		 * @return
		 */
		public String setListItem(int position){
			int s=((position+1)*50);
			s=(s>total)?total:s;
			return ((position*50)+1)+" to "+s;
		}
		/**
		 * This provides view holder
		 *
		 */
		class ViewHolder{
			TextView file_count;
			Button button;
			
		}
		
	}
}
