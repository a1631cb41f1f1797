/*
 * Holds the shared string keys and values used in intents and data by the create screens. Template
 * values are compared against a picker's template, as ContactsAdapter does. Mimetype values are
 * built by adding a suffix to "mimetype". The extra_ strings name intent extras, and the int
 * values are fixed input-type and editor-action numbers.
 */
package tw.com.telvitro.create;

public final class IntentConstants {

	/**
	 * Each template value is matched with equals against the template the picker holds, so
	 * changing one string changes which field the contacts list shows.
	 */
	public static final String CONTACTS_TEMPLATE = "template/contacts";

	public static final String APPLICATIONS_TEMPLATE = "template/applications";

	public static final String WEBSITE_TEMPLATE = "template/website";

	public static final String TEL_TEMPLATE = "template/tel";

	public static final String SMS_TEMPLATE = "template/sms";

	public static final String EMAIL_TEMPLATE = "template/email";

	public static final String LOCATION_TEMPLATE = "template/location";

	public static final String CALENDAR_TEMPLATE = "template/calendar";

	public static final String CLIPBOARD_TEMPLATE = "template/clipboard";

	public static final String FREETEXT_TEMPLATE = "template/freetext";

	public static final String MYPROFILE_TEMPLATE = "template/myprofile";

	public static final String MIMETYPE_KEY = "mimetype";

	/**
	 * Each MIMETYPE_ value is MIMETYPE_KEY plus "/" and a suffix, for example "mimetype/name". All
	 * of them are compile-time constants.
	 */
	public static final String MIMETYPE_NAME = IntentConstants.MIMETYPE_KEY + "/name";

	public static final String MIMETYPE_PHONE = IntentConstants.MIMETYPE_KEY + "/phone";

	public static final String MIMETYPE_EMAIL = IntentConstants.MIMETYPE_KEY + "/email";

	public static final String MIMETYPE_NOTE = IntentConstants.MIMETYPE_KEY + "/note";

	public static final String MIMETYPE_ADDRESS = IntentConstants.MIMETYPE_KEY + "/address";

	public static final String MIMETYPE_WEBSITE = IntentConstants.MIMETYPE_KEY + "/website";

	public static final String MIMETYPE_NICKNAME = IntentConstants.MIMETYPE_KEY + "/nickname";

	public static final String MIMETYPE_TEXT = IntentConstants.MIMETYPE_KEY + "/text";

	/**
	 * Column names for a contact's name and its phonetic form.
	 */
	public static final String NAME_COLUMN = "name";

	public static final String PHONETIC_NAME_COLUMN = "phonetic_name";

	/**
	 * Keys for single tel, email and address values, kept apart from the typed extra_ keys below.
	 */
	public static final String TEL_KEY = "tel";

	public static final String EMAIL_KEY = "email";

	public static final String ADDRESS_KEY = "address";

	/**
	 * Field type names for subject, nickname, text, location, description, note and url entries.
	 */
	public static final String SUBJECT_TYPE = "subject";

	public static final String NICKNAME_TYPE = "nickname";

	public static final String TEXT_TYPE = "text";

	/**
	 * Keys under which a position's latitude and longitude travel, as "lat" and "lng".
	 */
	public static final String LATITUDE_KEY = "lat";

	public static final String LONGITUDE_KEY = "lng";

	/**
	 * Keys for an event's start and end dates.
	 */
	public static final String START_DATE_KEY = "startdate";

	public static final String END_DATE_KEY = "enddate";

	public static final String LOCATION_TYPE = "location";

	public static final String DESCRIPTION_TYPE = "description";

	public static final String NOTE_TYPE = "note";

	public static final String URL_TYPE = "url";

	/**
	 * LocationSearchListener starts a search only when the editor action id equals this value.
	 */
	public static final int IME_ACTION_DONE = 3;

	/**
	 * Input-type numbers kept as plain ints; the code here derives none of them from other values.
	 */
	public static final int EMAIL_SUBJECT_INPUT_TYPE = 33;

	public static final int MULTILINE_INPUT_TYPE = 8289;

	public static final int URI_INPUT_TYPE = 17;

	public static final int MULTILINE_TEXT_INPUT_TYPE = 147457;

	public static final int CAP_WORDS_INPUT_TYPE = 8193;

	public static final int NOTE_INPUT_TYPE = 193;

	public static final int PERSON_NAME_INPUT_TYPE = 139377;

	/**
	 * Extra keys for contact fields, one per phone, email, address and url kind.
	 */
	public static final String EXTRA_NAME = "extra_name";

	/**
	 * The stored key is spelled "extra_ponetic_name", so readers and writers of this extra must
	 * both use this constant.
	 */
	public static final String EXTRA_PHONETIC_NAME = "extra_ponetic_name";

	public static final String EXTRA_PHONE_MOBILE = "extra_phone_mobile";

	public static final String EXTRA_PHONE_HOME = "extra_phone_home";

	public static final String EXTRA_PHONE_WORK_MOBILE = "extra_phone_work_mobile";

	public static final String EXTRA_PHONE_WORK = "extra_phone_work";

	public static final String EXTRA_PHONE_OTHER = "extra_phone_other";

	/**
	 * Names the template kind carried alongside the extras.
	 */
	public static final String TEMPLATE_TYPE_KEY = "template_type";

	public static final String EXTRA_PHONE_MAIN = "extra_phone_main";

	public static final String EXTRA_PHONE_CUSTOM = "extra_phone_custom";

	public static final String EXTRA_EMAIL_HOME = "extra_email_home";

	public static final String EXTRA_EMAIL_WORK = "extra_email_work";

	public static final String EXTRA_EMAIL_OTHER = "extra_email_other";

	public static final String EXTRA_EMAIL_MOBILE = "extra_email_mobile";

	public static final String EXTRA_EMAIL_CUSTOM = "extra_email_custom";

	/**
	 * EXTRA_ADDRESS and the numbered EXTRA_ADDRESS1 to 3 are four separate keys.
	 */
	public static final String EXTRA_ADDRESS = "extra_address";

	public static final String EXTRA_ADDRESS1 = "extra_address1";

	public static final String EXTRA_ADDRESS2 = "extra_address2";

	public static final String EXTRA_ADDRESS3 = "extra_address3";

	public static final String EXTRA_NOTE = "extra_note";

	public static final String EXTRA_NICKNAME = "extra_nickname";

	/**
	 * Seven url keys, one for each kind of web address.
	 */
	public static final String EXTRA_URL_HOMEPAGE = "extra_url_homepage";

	public static final String EXTRA_URL_BLOG = "extra_url_blog";

	public static final String EXTRA_URL_PROFILE = "extra_url_profile";

	public static final String EXTRA_URL_HOME = "extra_url_home";

	public static final String EXTRA_URL_WORK = "extra_url_work";

	public static final String EXTRA_URL_FTP = "extra_url_ftp";

	public static final String EXTRA_URL_OTHER = "extra_url_other";

}
