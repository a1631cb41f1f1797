/*
 * Shows contacts split into sections as one flat list. groups holds one list of ContactEntry per
 * section, and headers holds the section titles at the same indexes. Every position lookup walks
 * the groups in order, adding up their sizes, so a flat position maps to a section and an offset
 * within it. createView shows one field of each entry, chosen by the picker's template, and shows
 * a title only on a section's first row. bindItemView and bindHeaderView fill the header views
 * that the AbstractSectionAdapter base asks for.
 */
package tw.com.telvitro.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvitro.R;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.ui.AbstractSectionAdapter;

final class ContactsAdapter extends AbstractSectionAdapter {

	public ContactsAdapter(final ContactsPicker picker, final ListView lv, final Context context, final List headers,final List groups) {
		super();
		this.picker = picker;
		this.headers = headers;
		this.groups = groups;
		inflater = picker.getLayoutInflater();
	}

	/**
	 * An index past the end of groups gets an empty list, so size sums count it as zero.
	 */
	private List getGroupItems(int index) {
		List list;
		if (index < groups.size()) {
			list = (List) groups.get(index);
		} else {
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * A title comes from headers at the same index; a section at or past groups.size() gets an
	 * empty string.
	 */
	private String getSectionHeader(final int section) {
		String header;
		if (section < groups.size()) {
			header = (String) headers.get(section);
		} else {
			header = "";
		}
		return header;
	}

	@Override
	public final View createView(final int position, View convertView, final ViewGroup parent) {
		ContactItemHolder holder;
		// Only a new row is inflated and gets a holder; a recycled row brings its holder back
		// through its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_picker_item, parent, false);
			holder = new ContactItemHolder(this);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.display = (TextView) convertView.findViewById(R.id.txt_display);
			convertView.setTag(holder);
		} else {
			holder = (ContactItemHolder) convertView.getTag();
		}
		final ContactEntry ce = getItemAt(position);
		// The template picks the field shown: name for contacts, email for email, phone for sms
		// and tel, and address for location; any other template sets no text here.
		if (IntentConstants.CONTACTS_TEMPLATE.equals(picker.template))
		{
			holder.display.setText(ce.getName());
		}
		else if (IntentConstants.EMAIL_TEMPLATE.equals(picker.template))
		{
			holder.display.setText(ce.getEmail());
		}
		else if (IntentConstants.SMS_TEMPLATE.equals(picker.template))
		{
			holder.display.setText(ce.getPhone());
		}
		else if (IntentConstants.TEL_TEMPLATE.equals(picker.template))
		{
			holder.display.setText(ce.getPhone());
		}
		else if (IntentConstants.LOCATION_TEMPLATE.equals(picker.template))
		{
			holder.display.setText(ce.getAddress());
		}		
		int section = getSectionForPosition(position);
		// Example with group sizes 3 and 2: position 3 is in section 1, which starts at 3, so it
		// gets a title; position 4 does not.
		boolean showSection = (getPositionForSection(section) == position);
		if (showSection) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(getSectionHeader(section));
		} else {
			holder.header.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Adds each group's size to startIndex until position falls in [startIndex, startIndex+size).
	 * With sizes 3 and 2, position 4 returns item 1 of group 1; a position in no group returns
	 * null.
	 */
	public final ContactEntry getItemAt(final int position) {
		int startIndex = 0;
		List list;
		int size;
		ContactEntry ce = null;
		for (int i = 0; i < groups.size(); i++) {
			list = getGroupItems(i);
			size = list.size();
			if ((position >= startIndex) && position < (startIndex + size)) {
				ce = (ContactEntry) list.get(position - startIndex);
				break;
			} else {
				startIndex += size;
			}
		}
		return ce;
	}

	@Override
	public final void bindItemView(final View v, final int position, final int key) {
		final TextView view = (TextView) v;
		int section = getSectionForPosition(position);
		String text = getSectionHeader(section);
		view.setText(text);
		// key is used as the alpha channel of both colors
		view.setBackgroundColor((key << 24) | 0xffffff);
		// Only the low 8 bits of key survive the shift: key 255 gives opaque text 0xff63a3de, and
		// key 0 gives fully transparent text.
		view.setTextColor((key << 24) | 0x63a3de);
	}

	@Override
	protected final void bindHeaderView(final View headerView, final int position, final boolean show) {
		// The title is looked up from the section that holds position.
		if (show) {
			headerView.findViewById(R.id.header).setVisibility(View.VISIBLE);
			TextView text = (TextView) headerView.findViewById(R.id.header);
			int section = getSectionForPosition(position);
			String name = getSectionHeader(section);
			text.setText(name);
		} else {
			headerView.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	/**
	 * Sums every group's size, so an empty group adds no rows and has no first row to carry its
	 * title.
	 */
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < groups.size(); i++) {
			count += getGroupItems(i).size();
		}
		return count;
	}

	public final Object getItem(final int position) {
		return getItemAt(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * Clamps section into [0, groups.size()-1] and returns the total size of the groups before it.
	 * With sizes 3 and 2, section 1 gives 3, and section 5 is clamped to 1 and also gives 3. With
	 * no groups, 0 is returned.
	 */
	public final int getPositionForSection(final int section) {
		int sectionIndex = section;
		if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		if (sectionIndex >= groups.size()) {
			sectionIndex = groups.size() - 1;
		}
		int startIndex = 0;
		for (int i = 0; i < groups.size(); i++) {
			if (sectionIndex == i) {
				return startIndex;
			} else {
				List list = getGroupItems(i);
				startIndex += list.size();
			}
		}

		return 0;
	}

	/**
	 * Returns -1 when position lies in no group, for example when it is negative or at least
	 * getCount().
	 */
	public final int getSectionForPosition(final int position) {
		int startIndex = 0;
		List list;
		int size;
		int sectionIndex = -1;
		for (int i = 0; i < groups.size(); i++) {
			list = getGroupItems(i);
			size = list.size();
			if ((position >= startIndex) && position < (startIndex + size)) {
				sectionIndex = i;
				break;
			} else {
				startIndex += size;
			}
		}
		return sectionIndex;
	}

	/**
	 * One title per group, in group order.
	 */
	public final Object[] getSections() {
		final String[] sections = new String[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			sections[i] = getSectionHeader(i);
		}
		return sections;
	}
	final ContactsPicker picker;
	private List headers;
	private List groups;
	private LayoutInflater inflater;
}
