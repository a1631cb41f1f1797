package tw.com.telvitro.create;

import android.os.Bundle;
import android.widget.GridView;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;

import tw.com.telvitro.BorderAdapter;

/**
 * Border chooser: a grid of the border thumbnails; a tap returns its position as "borderid".
 */
public class ShowBorder extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_border);
		GridView grid = (GridView) findViewById(R.id.border_grid);
		grid.setAdapter(new BorderAdapter(this));
		grid.setOnItemClickListener(new BorderSelectListener(this));
	}
}
