/*
 * Reverse-geocodes a "lat,lon" string on a background thread and posts exactly one message to the
 * given Handler. A found place is sent with what 1 and an "address" bundle entry. If the string
 * does not split into two numbers, parsing or the Geocoder throws, or nothing is found, the
 * message has what 0 and no data.
 */
package tw.com.telvitro.actions;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

final class GeocodeThread extends Thread {

  final Context context;
  final String address;
  final Handler handler;
  
  GeocodeThread(Context context, String address, Handler handler) {
    this.context = context;
    this.address = address;
    this.handler = handler;
  }
  
  
  @Override
  public final void run() {
    Geocoder gcd = new Geocoder(context, Locale.getDefault());
    String fullAddress = null;
    
    try {
      String[] splits = address.split(",");
      // "25.03,121.56" gives lat 25.03 and lon 121.56. "25.03, 121.56" also works because
      // Double.parseDouble ignores surrounding whitespace. "1,2,3" has three parts, so no lookup
      // runs.
      if (splits != null && splits.length == 2) {   
        double lat = Double.parseDouble(splits[0]);
        double lon = Double.parseDouble(splits[1]);
    
        // Only the first match is requested. The call can block, which is why it runs off the
        // caller's thread.
        List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
        if (addresses != null && addresses.size() > 0) {
          Address addr = addresses.get(0);
          // A missing admin area or locality is left out.
          String admin = addr.getAdminArea();
          String locality = addr.getLocality();
          // Admin "A" with locality "L" gives "A, L"; admin "A" with no locality gives "A". When
          // both are null, fullAddress stays null and the message carries what 0.
          fullAddress = admin == null ? locality : (locality == null ? admin : admin + ", " +  locality);
        }
      }
    } catch (Exception e) {
      // ignore
    } finally {
      // always report back to the handler, with or without an address
      Message msg = Message.obtain();      
      msg.setTarget(handler);
      if (fullAddress != null) {
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("address", fullAddress);
        msg.setData(bundle);
      } else {
        msg.what = 0;
      }
      msg.sendToTarget();
    }
    

  }

}
