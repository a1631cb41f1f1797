/*
 * Holds one picker row's header and display views so they are looked up once; the row keeps it as
 * its tag.
 */
package tw.com.telvitro.create;

import android.widget.TextView;

final class ContactItemHolder {

	ContactItemHolder(final ContactsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	TextView header;
	TextView display;
	final ContactsAdapter adapter;
}
