/*
 * Implements ContactAccessor against the older android.provider.Contacts API. insertContact hands
 * name, phones, emails, note, address, company and job title to the system insert screen as intent
 * extras. importContact reads one picked contact plus its phones and contact methods and opens
 * EditContentActivity with them. loadContactSections queries people or phones sorted by display
 * name and groups the rows into ListPair sections. Both intent-building methods go through
 * putNonEmptyExtra, so null or empty values are left out of the extras.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.create.ContactEntry;
import tw.com.telvitro.create.EditContentActivity;
import tw.com.telvitro.create.ListPair;

public class ContactAccessorSdk3_4 extends ContactAccessor {

	/**
	 * These are the column positions in NAME_PROJECTION and PHONE_DETAIL_PROJECTION: id first,
	 * display name second, and, for phone rows only, the number third.
	 */
	public static final int INDEX_ID = 0;
	public static final int INDEX_NAME = 1;
	public static final int INDEX_NUMBER = 2;

	private static final int PHONE_LOOKUP_FLAG = 1;
	private static final String[] PHONE_PROJECTION = new String[] {
		Contacts.Phones._ID,
		Contacts.Phones.NUMBER,
	};

	@SuppressWarnings("deprecation")
	public static final String[] NAME_PROJECTION = new String[] {
		Contacts.People._ID,
		Contacts.People.DISPLAY_NAME,
	};

	public static final String[] NAME_ONLY_PROJECTION = new String[] {
		Contacts.People.DISPLAY_NAME,
	};

	@SuppressWarnings("deprecation")
	private static final String[] PEOPLE_PROJECTION = new String[] {
		Contacts.People._ID,
		Contacts.People.DISPLAY_NAME,
	};

	@SuppressWarnings("deprecation")
	private static final String[] PHONE_DETAIL_PROJECTION = new String[] {
		Contacts.People._ID,
		Contacts.People.DISPLAY_NAME,
		Contacts.Phones.NUMBER,
	};

	/**
	 * These are the three insert keys for phones in slot order; insertContact fills at most this
	 * many, so a fourth phone is dropped.
	 */
	@SuppressWarnings("deprecation")
	public static final String[] PHONE_COLUMNS = new String[] {
		Contacts.Intents.Insert.PHONE,
		Contacts.Intents.Insert.SECONDARY_PHONE,
		Contacts.Intents.Insert.TERTIARY_PHONE,
	};

	@SuppressWarnings("deprecation")
	public static final String[] EMAIL_COLUMNS = new String[] {
		Contacts.Intents.Insert.EMAIL,
		Contacts.Intents.Insert.SECONDARY_EMAIL,
		Contacts.Intents.Insert.TERTIARY_EMAIL,
	};

	/**
	 * These are final with constant initializers, which makes them compile-time constants and lets
	 * importContact use them as switch case labels.
	 */
	private final int emailMethodKind = 1; // contact method kind of e-mail rows
	private final int postalMethodKind = 2; // contact method kind of postal rows
	/**
	 * Order matters: importContact reads the kind at index 1 and the data at index 2.
	 */
	@SuppressWarnings("deprecation")
	private final String[] contactMethodProjection = new String[] {
		Contacts.ContactMethods._ID,
		Contacts.ContactMethods.KIND,
		Contacts.ContactMethods.DATA,
	};

	@SuppressWarnings("deprecation")
	private static Cursor queryNamedContacts(Activity activityContext) {
		// managedQuery ties the cursor's lifecycle to the activity, so loadContactSections does
		// not close it; rows come sorted by display name, which lets the grouping merge
		// neighbouring rows.
		return activityContext.managedQuery(Contacts.People.CONTENT_URI,
				NAME_PROJECTION, null, null,
				Contacts.People.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}

	@SuppressWarnings("deprecation")
	private static Cursor queryPhones(Activity activityContext) {
		return activityContext.managedQuery(Contacts.Phones.CONTENT_URI,
				PHONE_DETAIL_PROJECTION, null, null,
				Contacts.People.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}

	/**
	 * Returns null so the email template yields no list from loadContactSections.
	 */
	private static Cursor queryUnsupported(Activity activityContext) {
		return null;
	}

	/**
	 * Sets an Intent extra, but only if the string is non-empty.
	 */
	private static void putNonEmptyExtra(Intent intent, String key, String value) {
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}

	/**
	 * Sets an Intent extra, but only if the given array is non-empty.
	 */
	private static void putFirstExtra(Intent intent, String key, String[] values) {
		if (values != null && values.length > 0) {
			putNonEmptyExtra(intent, key, values[0]);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void insertContact(Activity activityContext, String[] names, String[] phones, String[] emails, String[] notes, String[] addresses, String company, String jobTitle) {
		Intent intent = new Intent(Contacts.Intents.Insert.ACTION, Contacts.People.CONTENT_URI);
		putNonEmptyExtra(intent, Contacts.Intents.Insert.NAME, names != null ? names[0] : null);
		
		// Slots are taken by position, and an empty or null phone still uses its slot: phones {"",
		// "555"} sets only SECONDARY_PHONE.
		for (int i = 0, count = Math.min(phones != null ? phones.length : 0, PHONE_COLUMNS.length); i < count; i++) {
			putNonEmptyExtra(intent, PHONE_COLUMNS[i], phones[i]);
		}
		for (int i = 0, count = Math.min(emails != null ? emails.length : 0, EMAIL_COLUMNS.length); i < count; i++) {
			putNonEmptyExtra(intent, EMAIL_COLUMNS[i], emails[i]);
		}
		putFirstExtra(intent, Contacts.Intents.Insert.NOTES, notes);
		putFirstExtra(intent, Contacts.Intents.Insert.POSTAL, addresses);
		putNonEmptyExtra(intent, Contacts.Intents.Insert.COMPANY, company);
		putNonEmptyExtra(intent, Contacts.Intents.Insert.JOB_TITLE, jobTitle);
	activityContext.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	 @Override
     public final Intent getPickIntent() {
		 return new Intent(Intent.ACTION_PICK,
				 Contacts.People.CONTENT_URI);
	 }

	 @Override
     public final String[] getNameColumns() {
		 return NAME_ONLY_PROJECTION;
	 }
	 @Override
	public final String getContactName(ContentResolver resolver, Uri contactUri) {
		 return null;
	 }

	 @SuppressWarnings("deprecation")
	 @Override
	 public final Uri buildContactUri(long id,String templateType) {
		 // templateType is ignored; the id is appended to the People URI, e.g. id 42 gives that
		 // URI plus /42.
		 return ContentUris.withAppendedId(Contacts.People.CONTENT_URI, id);
	 }

	 @Override
	 @SuppressWarnings("deprecation")
	public final void importContact(Activity activityContext, ContentResolver resolver, Uri contactUri) {
		// A null URI returns before anything starts; otherwise EditContentActivity is opened with
		// request code 0 even when the contact row is missing, just without the contact extras.
		if (contactUri == null) return;
		Intent mailIntent = new Intent(activityContext, EditContentActivity.class);
		mailIntent.putExtra("template_type", "template/contacts");
		Cursor c = null;
		try {
			c = resolver.query(contactUri, null, null, null, null);
			if (c != null && c.moveToFirst())	{
				String Name = c.getString(c.getColumnIndex("name"));
				if (Name != null && Name.length() > 0) {
					putNonEmptyExtra(mailIntent, "extra_name", Name);
				}
				// The contact cursor is closed here, before the sub-queries; the finally block
				// closes it only if this line was not reached.
				c.close();//close the contact cursor
				// phone numbers
				Uri phoneUri = Uri.withAppendedPath(contactUri, Contacts.People.Phones.CONTENT_DIRECTORY);
				Cursor phones = resolver.query(phoneUri, PHONE_PROJECTION, null, null, null);
				if (phones != null) {
					int i = 0;
					while (phones.moveToNext()) {
						final String phoneNumber = phones.getString(1);
						// Only the first three phones are used, mapped in query order to the
						// mobile, home and work mobile extras; later rows are counted but ignored.
						if (i < PHONE_COLUMNS.length) {
							switch (i) {
							case 0:
								putNonEmptyExtra(mailIntent, "extra_phone_mobile", phoneNumber);
								break;
							case 1:
								putNonEmptyExtra(mailIntent, "extra_phone_home", phoneNumber);
								break;
							case 2:
								putNonEmptyExtra(mailIntent, "extra_phone_work_mobile", phoneNumber);
								break;
							}
						}
						i++;
					}
					phones.close();
				}
				
				Uri methodUri = Uri.withAppendedPath(contactUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
				Cursor methods = resolver.query(methodUri, contactMethodProjection, null, null, null);
				if (methods != null) {
					int i = 0;
					boolean postalImported = false;
					while (methods.moveToNext()) {
						// Kind 1 rows fill up to three email extras in order (home, work, other),
						// and kind 2 rows supply the address with only the first one taken; rows
						// of any other kind are skipped.
						int methodKind = methods.getInt(1);
						final String email = methods.getString(2);
						switch (methodKind) {
						case emailMethodKind:
							if (i < EMAIL_COLUMNS.length) {
								switch (i) {
								case 0:
									putNonEmptyExtra(mailIntent, "extra_email_home", email);
									break;
								case 1:
									putNonEmptyExtra(mailIntent, "extra_email_work", email);
									break;
								case 2:
									putNonEmptyExtra(mailIntent, "extra_email_other", email);
									break;
								}
							}
							i++;
							break;
						case postalMethodKind:
							// only import the first postal address
							if (!postalImported) {
								putNonEmptyExtra(mailIntent, "extra_address", email);
								postalImported = true;
							}
							break;
						}
					}
					methods.close();
				}
			}

			// This is reached only if nothing above threw; an exception skips it and is swallowed
			// by the catch.
			activityContext.startActivityForResult(mailIntent, 0);
			
		}
		catch (Exception e) {			
		}// do nothing here
		finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final ListPair loadContactSections(Activity activityContext,final String templateType) {
		Cursor cursor = null;
		// Template types map to queries: contacts lists people, sms and tel list phone rows with
		// their numbers, email gets no cursor; any other string also leaves the cursor null, and
		// the method then returns null.
		if ("template/contacts".equals(templateType)) {
			cursor = queryNamedContacts(activityContext);
		} else if ("template/email".equals(templateType)) {
			cursor = queryUnsupported(activityContext);
		} else if ("template/sms".equals(templateType)) {
			cursor = queryPhones(activityContext);
		} else if ("template/tel".equals(templateType)) {
			cursor = queryPhones(activityContext);
		}
		ListPair listPair = null;
		if (cursor != null) {
			List<String> sectionNames = new ArrayList<String>();
			List<List<ContactEntry>> sectionItems = new ArrayList<List<ContactEntry>>();
			List<ContactEntry> currentSection = null;
			String previousSectionName = "";
			// Rows with a null display name are listed under the platform's unknown-name string.
			CharSequence UNKNOWN_NAME = activityContext.getText(android.R.string.unknownName);
			// An empty cursor makes isAfterLast true at once, giving a ListPair with two empty
			// lists.
			cursor.moveToFirst();//reset cursor
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				String name = cursor.getString(1);
				if (name == null) {
					name = UNKNOWN_NAME.toString();
				}
				String number = "";
				String email = "";
				// Only phone cursors have a third column, so the number is read just for sms and
				// tel.
				if ("template/sms".equals(templateType) || "template/tel".equals(templateType)) {
					number = cursor.getString(2);
				}
				ContactEntry entry = new ContactEntry(id, name, "", number, email,"");
				
				String sectionName = name;
				// For contacts the section is the uppercased first letter: "bob" gives "B", a
				// character above 0x80 gives "Z", and a digit or symbol gives "."; for sms and tel
				// the whole name is the section key, so each run of identical names forms one
				// section.
				if ("template/contacts".equals(templateType)) {
					sectionName = name.substring(0, 1).toUpperCase();
					char uc = sectionName.charAt(0);
					if (uc > 0x80) {
						// Group Eastern names together under an English "Z".
						sectionName = "Z";
					} else if (uc >= 'A' && uc <= 'Z') {
						// A normal western name.
					} else {
						// Anything else goes under ".".
						sectionName = ".";
					}
				}
				
				// Start a new section whenever the section name changes.
				boolean newSection = previousSectionName.compareTo(sectionName) != 0;
				// A section name is recorded when the key changes, and the finished section is
				// pushed only if a previous key existed; e.g. alice, Amy, bob under contacts give
				// A [alice, Amy] and B [bob]. Only adjacent rows merge, so an unsorted cursor
				// would repeat a section name.
				if (newSection) {
					sectionNames.add(sectionName);
					if (previousSectionName.length() > 0) {
						sectionItems.add(currentSection);
						currentSection = null;
					}
				}
				if (currentSection == null) {
					currentSection = new ArrayList<ContactEntry>();
				}
				// Add to current section.
				currentSection.add(entry);
				
				cursor.moveToNext();
				previousSectionName = sectionName;
			}
			// Add the last section.
			if (currentSection != null && currentSection.size() > 0) {
				sectionItems.add(currentSection);
			}
			listPair = new ListPair(sectionNames, sectionItems);
		}
		
		return listPair;
		}
}
