package tw.com.telvitro.create;

import android.content.Intent;
import android.database.Cursor;
import android.provider.Browser;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped bookmark opens the website form filled with its title and URL.
 */
final class BookmarkClickListener implements AdapterView.OnItemClickListener {

	final BookmarkPicker picker;

	BookmarkClickListener(final BookmarkPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		final Cursor c = (Cursor) parent.getItemAtPosition(position);
		final Intent intent = new Intent(picker, EditContentActivity.class);
		intent.putExtra("template_type", "template/website");
		intent.putExtra("extra_name", c.getString(c.getColumnIndex(Browser.BookmarkColumns.TITLE)));
		intent.putExtra("extra_url_homepage", c.getString(c.getColumnIndex(Browser.BookmarkColumns.URL)));
		picker.startActivityForResult(intent, 0);
	}
}
