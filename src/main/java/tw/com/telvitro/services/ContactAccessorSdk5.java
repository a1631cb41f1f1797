/*
 * Reads and writes contacts through ContactsContract for the create screens. insertContact opens
 * the system contact editor filled with decoded fields. importContact reads one contact's name,
 * through getContactName, and its data rows, then starts EditContentActivity for a result with
 * them as extras. loadContactSections queries contacts, e-mail addresses or phone numbers sorted
 * by display name. It groups them into named sections and returns them as a ListPair.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.create.ContactEntry;
import tw.com.telvitro.create.EditContentActivity;
import tw.com.telvitro.create.ListPair;
import tw.com.telvitro.ui.UiUtils;

/**
 * The contacts accessor for SDK 5 and later, on ContactsContract. It hands the same extras to the
 * editor as ContactAccessorSdk3_4 and also lists e-mail addresses.
 */
public class ContactAccessorSdk5 extends ContactAccessor {

	/**
	 * insertContact fills these three Insert extras in order.
	 */
	private static final String[] PHONE_COLUMNS = new String[] {
		ContactsContract.Intents.Insert.PHONE,
		ContactsContract.Intents.Insert.SECONDARY_PHONE,
		ContactsContract.Intents.Insert.TERTIARY_PHONE,
	};

	/**
	 * The e-mail counterpart of PHONE_COLUMNS, used the same way.
	 */
	private static final String[] EMAIL_COLUMNS = new String[] {
		ContactsContract.Intents.Insert.EMAIL,
		ContactsContract.Intents.Insert.SECONDARY_EMAIL,
		ContactsContract.Intents.Insert.TERTIARY_EMAIL,
	};

	/** Editor extras for the first three phone numbers and e-mail addresses, in order. */
	private static final String[] PHONE_EXTRAS = new String[] {
		"extra_phone_mobile", "extra_phone_home", "extra_phone_work_mobile" };
	private static final String[] EMAIL_EXTRAS = new String[] {
		"extra_email_home", "extra_email_work", "extra_email_other" };

	/**
	 * loadContactSections depends on this order, because it starts a new section only when the
	 * section name differs from the previous row's.
	 */
	private static final String SORT = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

	@Override
	public final String[] getNameColumns() {
		// A single column, so getContactName reads index 0.
		return new String[] { Contacts.DISPLAY_NAME };
	}

	@Override
	public final Uri buildContactUri(long id, String templateType) {
		// templateType is not used; id is a contact _ID.
		return ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
	}

	@Override
	public final void insertContact(Activity activityContext, String[] names, String[] phones, String[] emails,
			String[] notes, String[] addresses, String company, String jobTitle) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, Contacts.CONTENT_URI);
		// Only the first name is used, so a non-null names array must have at least one element.
		UiUtils.putNonEmptyExtra(intent, ContactsContract.Intents.Insert.NAME, names != null ? names[0] : null);
		// Example: five phones fill only PHONE, SECONDARY_PHONE and TERTIARY_PHONE. The min also
		// makes a null array give zero iterations.
		for (int i = 0, count = Math.min(phones != null ? phones.length : 0, PHONE_COLUMNS.length); i < count; i++) {
			UiUtils.putNonEmptyExtra(intent, PHONE_COLUMNS[i], phones[i]);
		}
		for (int i = 0, count = Math.min(emails != null ? emails.length : 0, EMAIL_COLUMNS.length); i < count; i++) {
			UiUtils.putNonEmptyExtra(intent, EMAIL_COLUMNS[i], emails[i]);
		}
		// Only the first note and the first address are passed on.
		if (notes != null && notes.length > 0) {
			UiUtils.putNonEmptyExtra(intent, ContactsContract.Intents.Insert.NOTES, notes[0]);
		}
		if (addresses != null && addresses.length > 0) {
			UiUtils.putNonEmptyExtra(intent, ContactsContract.Intents.Insert.POSTAL, addresses[0]);
		}
		UiUtils.putNonEmptyExtra(intent, ContactsContract.Intents.Insert.COMPANY, company);
		UiUtils.putNonEmptyExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
		activityContext.startActivity(intent);
	}

	@Override
	public final String getContactName(ContentResolver resolver, Uri contactUri) {
		String name = null;
		// A null cursor or an empty result leaves name null. The cursor is closed once the first
		// row is read.
		Cursor c = resolver.query(contactUri, getNameColumns(), null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
			c.close();
		}
		return name;
	}

	@Override
	public final Intent getPickIntent() {
		return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
	}

	/**
	 * Opens the contact form filled with the contact's name, first three phone numbers, first
	 * three e-mail addresses and first postal address.
	 */
	@Override
	public final void importContact(Activity activityContext, ContentResolver resolver, Uri contactUri) {
		// A null URI, such as a cancelled pick, opens nothing.
		if (contactUri == null) return;
		Intent intent = new Intent(activityContext, EditContentActivity.class);
		intent.putExtra("template_type", "template/contacts");
		UiUtils.putNonEmptyExtra(intent, "extra_name", getContactName(resolver, contactUri));
		// One row per data item of the contact. DATA1 holds the number, the e-mail address or the
		// formatted postal address for the three kinds read below.
		Cursor data = resolver.query(Uri.withAppendedPath(contactUri, Contacts.Data.CONTENT_DIRECTORY),
				new String[] { Data.MIMETYPE, Data.DATA1 }, null, null, null);
		if (data != null) {
			int phones = 0;
			int emails = 0;
			boolean postalImported = false;
			while (data.moveToNext()) {
				String mime = data.getString(0);
				String value = data.getString(1);
				// Rows come in the provider's order. The first three phones fill mobile, home and
				// work_mobile in that order, whatever type each number has.
				if (Phone.CONTENT_ITEM_TYPE.equals(mime) && phones < PHONE_EXTRAS.length) {
					UiUtils.putNonEmptyExtra(intent, PHONE_EXTRAS[phones++], value);
				} else if (Email.CONTENT_ITEM_TYPE.equals(mime) && emails < EMAIL_EXTRAS.length) {
					UiUtils.putNonEmptyExtra(intent, EMAIL_EXTRAS[emails++], value);
				} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime) && !postalImported) {
					UiUtils.putNonEmptyExtra(intent, "extra_address", value);
					postalImported = true;
				}
			}
			data.close();
		}
		// MyProfile finishes itself when this result returns.
		activityContext.startActivityForResult(intent, 0);
	}

	/**
	 * Contacts come in sections by the first letter of the name ("Z" for other scripts, "." for
	 * anything else); phone numbers and e-mail addresses in one section per contact name.
	 */
	@Override
	public final ListPair loadContactSections(Activity activityContext, String templateType) {
		Cursor cursor = null;
		ContentResolver resolver = activityContext.getContentResolver();
		if ("template/contacts".equals(templateType)) {
			cursor = resolver.query(Contacts.CONTENT_URI,
					new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, SORT);
		} else if ("template/email".equals(templateType)) {
			// This query gives one row per e-mail address, so a contact with two addresses gives
			// two rows. The phone query below works the same way.
			cursor = resolver.query(Email.CONTENT_URI,
					new String[] { Email.CONTACT_ID, Contacts.DISPLAY_NAME, Email.DATA }, null, null, SORT);
		} else if ("template/sms".equals(templateType) || "template/tel".equals(templateType)) {
			cursor = resolver.query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, SORT);
		}
		// Any other template, or a query that returns no cursor, gives null, so callers must check
		// for it.
		if (cursor == null) {
			return null;
		}
		List<String> sectionNames = new ArrayList<String>();
		List<List<ContactEntry>> sectionItems = new ArrayList<List<ContactEntry>>();
		List<ContactEntry> currentSection = null;
		String unknownName = activityContext.getText(android.R.string.unknownName).toString();
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			if (name == null || name.length() == 0) {
				name = unknownName;
			}
			String sectionName = name;
			String number = "";
			String email = "";
			if ("template/contacts".equals(templateType)) {
				char uc = name.substring(0, 1).toUpperCase().charAt(0);
				// Example: "émile" uppercases to 'É', which is above 0x80, and goes to "Z". "123"
				// goes to ".", and "bob" goes to "B".
				sectionName = uc > 0x80 ? "Z" : (uc >= 'A' && uc <= 'Z') ? String.valueOf(uc) : ".";
			} else if ("template/email".equals(templateType)) {
				email = cursor.getString(2);
			} else {
				number = cursor.getString(2);
			}
			// Rows merge only with the section just before them. For e-mail and phone templates,
			// consecutive rows with the same name share one section, for example two numbers of
			// "Ann". For contacts, a section name can appear again if collation places other rows
			// between rows with the same letter.
			if (currentSection == null || !sectionName.equals(sectionNames.get(sectionNames.size() - 1))) {
				sectionNames.add(sectionName);
				currentSection = new ArrayList<ContactEntry>();
				sectionItems.add(currentSection);
			}
			// The e-mail or number read above goes into the entry. For the contacts template both
			// stay empty.
			currentSection.add(new ContactEntry(cursor.getLong(0), name, "", number, email, ""));
		}
		cursor.close();
		// The section names and their entry lists have the same length and order.
		return new ListPair(sectionNames, sectionItems);
	}
}
