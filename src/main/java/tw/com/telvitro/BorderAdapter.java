/*
 * Supplies a grid with one image cell per border. The count and items come from frontImages, while
 * each cell displays the sideImages entry at the same index, so the two arrays are paired by
 * position. Cells are inflated from item_grid once and reused through the view's tag, which holds
 * the ImageView.
 */
package tw.com.telvitro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telvitro.R;

public final class BorderAdapter extends BaseAdapter{
	private Context context;
	
	public Integer[] frontImages={R.drawable.border1,R.drawable.border2,R.drawable.border3,R.drawable.border4,};
	public Integer[] sideImages={R.drawable.sborder1,R.drawable.sborder2,R.drawable.sborder3,R.drawable.sborder4,};
	public BorderAdapter(Context ctx){
		context = ctx;
	}
	@Override
	public int getCount() {
		return frontImages.length;	//總數
	}

	@Override
	public Object getItem(int position) {
		return frontImages[position];	//取某項
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		iv=new ImageView(context);
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_grid, null);
			iv = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(iv);
		}else
			iv = (ImageView) convertView.getTag();
		// sideImages must be at least as long as frontImages, because getCount bounds positions by
		// frontImages.
		iv.setImageResource(sideImages[position]);
		return convertView;
	}

}
