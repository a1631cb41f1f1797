/*
 * Parses MECARD text into a MeCardResult. Each tag's values are pulled out with the shared
 * ResultParser helpers and cut at semicolons. List fields are then split on commas, birthdays
 * become Date values and addresses become FieldJoiner objects. Text that is null or lacks the
 * exact, case-sensitive MECARD: prefix yields null. toNames and splitAll are the private helpers
 * that turn raw field values into arrays.
 */
package tw.com.telvitro.result;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class MeCardParser extends ResultParser {

    public static MeCardResult parse(String rawText) {
        MeCardResult result = null;
        if (rawText != null && rawText.startsWith("MECARD:")) {
            String[] namesField = extractValues("N:", rawText, ";", true);
            String[] pronounceField = extractValues("SOUND:", rawText, ";", true);
            String[] phonesField = extractValues("TEL:", rawText, ";", true);
            String[] phones_AVField = extractValues("TEL-AV:", rawText, ";", true);
            String[] emailField = extractValues("EMAIL:", rawText, ";", true);
            String[] websiteField = extractValues("URL:", rawText, ";", true);
            String[] notesField = extractValues("NOTE:", rawText, ";", true);
            String[] datesField = extractValues("BDAY:", rawText, ";", true);
            String[] addressField = extractValues("ADR:", rawText, ";", true);

            // N: and SOUND: values both become ContactName arrays; see toNames for the order of
            // the comma parts.
            ContactName[] names = toNames(namesField);
            ContactName[] pronounces = toNames(pronounceField);
            String[] phones = splitAll(phonesField, ",");
            String[] phones_AV = splitAll(phones_AVField, ",");
            String[] emails = splitAll(emailField, ",");
            String[] websites = splitAll(websiteField, ",");
            // Only URL values have backslash escapes removed, and only after the comma split.
            for (int i = 0; i < websites.length; i++) {
                websites[i] = unescapeBackslash(websites[i]);
            }
            String[] notes = splitAll(notesField, ",");
            Vector datesVector = new Vector();
            for (int i = 0; i < datesField.length; i++) {
                // A fresh Calendar is used for each value; set(year, month, day) leaves the
                // current time of day in place, so each Date carries the hours and minutes at
                // which it was parsed.
                Calendar calendar = Calendar.getInstance();
                // BDAY is YYYYMMDD; Calendar months are zero-based
                if (datesField[i].length() == 8) {
                    try {
                        // Example: 19800115 sets year 1980, month index 0 (January) and day 15.
                        // Values of any other length are skipped, and the default lenient Calendar
                        // rolls an out-of-range month or day forward instead of failing.
                        calendar.set(Integer.parseInt(datesField[i].substring(0, 4)),
                                Integer.parseInt(datesField[i].substring(4, 6)) - 1,
                                Integer.parseInt(datesField[i].substring(6, 8)));
                        datesVector.addElement(new Date(calendar.getTimeInMillis()));
                    } catch (NumberFormatException e) {
                        // a value that is not numeric is dropped
                    }
                }

            }

            // The surviving dates are copied into an array in their original order.
            Date[] birthday = new Date[datesVector.size()];
            for (int i = 0; i < birthday.length; i++) {
                birthday[i] = (Date) datesVector.elementAt(i);
            }

            Vector addressVector = new Vector();
            for (int i = 0; i < addressField.length; i++) {
                // ADR values that contain no comma are dropped entirely.
                if (addressField[i].contains(",")) {
                    String[] address = split2(addressField[i], ",");
                    // A seven-part address is passed with parts 2 to 6 first and parts 0 and 1
                    // last. Any other part count passes the whole raw value as the first argument,
                    // followed by six empty strings.
                    if (address.length == 7) {
                        addressVector.addElement(new FieldJoiner(address[2], address[3], address[4], address[5], address[6], address[0], address[1]));
                    } else {
                        addressVector.addElement(new FieldJoiner(addressField[i], "", "", "", "", "", ""));
                    }
                }
            }
            FieldJoiner[] addresses = new FieldJoiner[addressVector.size()];
            for (int i = 0; i < addresses.length; i++) {
                addresses[i] = (FieldJoiner) addressVector.elementAt(i);
            }

            result = new MeCardResult(names, pronounces, phones, phones_AV, emails, websites, addresses, notes, birthday);
        }
        return result;
    }

    /**
     * Splits every source value on a comma and flattens the pieces into one array in source order;
     * null input gives null.
     */
    private static final String[] splitAll(String[] sources, String delimitor) {
        String[] result = null;

        if (sources == null) {
            return null;
        }

        Vector tempVector = new Vector();
        for (int i = 0; i < sources.length; i++) {
            String[] sub = split2(sources[i], ",");
            for (int j = 0; j < sub.length; j++) {
                tempVector.addElement(sub[j]);
            }
        }

        result = new String[tempVector.size()];
        for (int i = 0; i < tempVector.size(); i++) {
            result[i] = (String) tempVector.elementAt(i);
        }
        return result;
    }

    /**
     * Turns each name value into a ContactName. One comma part is taken as a first name; two or
     * more give the last name and then the first name, and any parts after the second are ignored.
     * For example, "Lee,Ann" gives last name Lee and first name Ann. Null or empty input returns
     * null, not an empty array.
     */
    private static final ContactName[] toNames(String[] sources) {

        ContactName[] result = null;
        if (sources != null && sources.length > 0) {
            Vector vector = new Vector();
            for (int i = 0; i < sources.length; i++) {
                String firstName = null;
                String lastName = null;
                String[] nameFields = split2(sources[i], ",");
                if (nameFields.length == 1) {
                    firstName = nameFields[0];
                } else if (nameFields.length > 1) {
                    lastName = nameFields[0];
                    firstName = nameFields[1];
                }
                vector.addElement(new ContactName(firstName, lastName));
            }

            result = new ContactName[vector.size()];
            for (int i = 0; i < vector.size(); i++) {
                result[i] = (ContactName) vector.elementAt(i);
            }
        }
        return result;
    }

}
