/*
 * Declares the contact operations the app needs and picks one implementation per platform.
 * getInstance loads ContactAccessorSdk3_4 below Eclair or ContactAccessorSdk5 otherwise, by class
 * name. It creates that class once with its no-argument constructor and caches it. Callers reach
 * the picker intent, name lookup, insertion, import and sectioned listing through this type.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import tw.com.telvitro.create.ListPair;

/**
 * Abstracts away the operations which differ significantly between Android SDK
 * 3/4 and 5, including querying for phone numbers and building the names list.
 */

public abstract class ContactAccessor {

	private static ContactAccessor instance;

	public static ContactAccessor getInstance() {
		if (instance == null) {
			String className;
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
				className = "tw.com.telvitro.services.ContactAccessorSdk3_4";
			else
				className = "tw.com.telvitro.services.ContactAccessorSdk5";

			Class<? extends ContactAccessor> clazz;
			try {
				clazz = Class.forName(className).asSubclass(ContactAccessor.class);
				instance = clazz.newInstance();
			} catch (Exception e) {
				// Any failure to find, cast or construct the class is rethrown unchecked, wrapping
				// the original exception.
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public static final int TYPE_NAME = 0;
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_EMAIL = 2;
	
	public abstract String[] getNameColumns();

	public abstract Uri buildContactUri(long id,String templateType);
	
	public abstract void insertContact(Activity activityContext, String[] names, String[] phones, String[] emails, String[] notes, String[] addresses, String company, String jobTitle);

	public abstract String getContactName(ContentResolver resolver, Uri contactUri);

	public abstract Intent getPickIntent();

	public abstract void importContact(Activity activityContext,ContentResolver resolver, Uri contactUri);

	/**
	 * Returns contacts grouped into named sections for the given template type string.
	 */
	public abstract ListPair loadContactSections(Activity activityContext, String templateType);
}
