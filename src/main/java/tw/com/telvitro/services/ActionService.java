/*
 * Most public methods build an intent from their string arguments, turning null into empty text
 * through nonNull, and pass it to start. start drops the intent without error when no app handles
 * it. callPhone and openLink are aliases of dial and openUrl, and openGeo also goes through
 * openUrl. openMarket handles its own fallback. saveContact, which adds a calendar event, converts
 * its date strings with toMillis. Contact insertion is handed to the ContactAccessor singleton.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Hands what was read to the app that does the job: dialer, messaging, mail, browser, maps,
 * calendar and contacts.
 */
public final class ActionService {
    /**
     * Starts every intent built here and is passed to ContactAccessor for contact insertion.
     */
    private final Activity activity;

    public ActionService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Callers get no signal when no app handles the intent: the exception is caught and the call
     * returns normally.
     */
    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles it.
        }
    }

    /**
     * Keeps the text "null" out of URIs and extras; for example, dial(null) opens the dialer with
     * "tel:" and no number.
     */
    private static String nonNull(String value) {
        return (value == null) ? "" : value;
    }

    public void sendSms(String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nonNull(number)));
        intent.putExtra("sms_body", nonNull(body));
        start(intent);
    }

    public void sendMms(String mmstoUri, String subject, String body) {
        // The URI is parsed as given, so mmstoUri must already carry its scheme and recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mmstoUri));
        intent.putExtra("subject", nonNull(subject));
        intent.putExtra("sms_body", nonNull(body));
        start(intent);
    }

    public void sendEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + nonNull(to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, nonNull(subject));
        intent.putExtra(Intent.EXTRA_TEXT, nonNull(body));
        start(intent);
    }

    public void dial(String number) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nonNull(number))));
    }

    /**
     * Same as dial: ACTION_DIAL only fills in the number, and the user still presses call.
     */
    public void callPhone(String number) {
        dial(number);
    }

    /**
     * A URL without a scheme, such as "www.example.com", is opened as http.
     */
    public void openUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        url = url.trim();
        // A URL that already has any scheme, such as "https:" or "mailto:", is kept as it is.
        if (Uri.parse(url).getScheme() == null) {
            url = "http://" + url;
        }
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openLink(String url) {
        openUrl(url);
    }

    /**
     * Without a store app, the market link opens on the store's web page.
     */
    public void openMarket(String marketUrl) {
        try {
            // This calls startActivity directly instead of start, so that the catch can try the
            // web fallback.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            Uri market = Uri.parse(marketUrl);
            openUrl("https://play.google.com/store/apps/" + market.getHost() + "?" + market.getEncodedQuery());
        }
    }

    /**
     * coords is "latitude,longitude"; an empty query shows the point itself.
     */
    public void openMap(String coords, String query) {
        // Example: coords "25.03,121.56" with no query give "geo:25.03,121.56?q=25.03%2C121.56",
        // since Uri.encode escapes the comma.
        String q = (query == null || query.length() == 0) ? coords : query;
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coords + "?q=" + Uri.encode(q))));
    }

    /**
     * Directions to the point.
     */
    public void openGeo(double latitude, double longitude) {
        // The doubles are joined with Java's default formatting, so 25 becomes "25.0".
        openUrl("http://maps.google.com/maps?daddr=" + latitude + "," + longitude);
    }

    public void addBookmark(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.parse("content://browser/bookmarks"));
        intent.putExtra("title", nonNull(title));
        intent.putExtra("url", nonNull(url));
        start(intent);
    }

    /**
     * Adds a calendar event; begin and end are "yyyyMMdd'T'HHmmss", optionally ending in 'Z'
     * for UTC, or a bare "yyyyMMdd" for an all-day event.
     */
    public void saveContact(String title, String begin, String end, String location, String description) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", nonNull(title));
        long beginTime = toMillis(begin);
        // toMillis returns 0 for a missing or unreadable date, so such a date leaves its time
        // extra out.
        if (beginTime > 0) {
            intent.putExtra("beginTime", beginTime);
            // All-day is decided only by begin being 8 characters long, whatever form end has.
            intent.putExtra("allDay", begin.trim().length() == 8);
        }
        long endTime = toMillis(end);
        if (endTime > 0) {
            intent.putExtra("endTime", endTime);
        }
        intent.putExtra("eventLocation", nonNull(location));
        intent.putExtra("description", nonNull(description));
        start(intent);
    }

    private static long toMillis(String when) {
        if (when == null) {
            return 0;
        }
        when = when.trim();
        SimpleDateFormat format;
        // An 8-character string uses the date-only pattern. Anything else is parsed as date and
        // time in the device's default time zone, unless it ends in Z.
        if (when.length() == 8) {
            format = new SimpleDateFormat("yyyyMMdd");
        } else {
            format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
            if (when.endsWith("Z")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The Z is removed because the pattern has no zone field. UTC is set on the format
                // instead.
                when = when.substring(0, when.length() - 1);
            }
        }
        try {
            // DateFormat.parse(String) does not have to use the entire text, so trailing
            // characters after a valid value are ignored instead of giving 0.
            return format.parse(when).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public void saveContactDetails(String[] names, String[] phones, String[] emails, String[] notes,
            String[] addresses, String company, String jobTitle) {
        // The ContactAccessor picks its own editor for these fields.
        ContactAccessor.getInstance().insertContact(activity, names, phones, emails, notes, addresses,
                company, jobTitle);
    }
}
