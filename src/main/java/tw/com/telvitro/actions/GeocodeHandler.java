/*
 * Receives the GeocodeThread result and always calls HistorySaver.saveRecord. A message with what
 * 1 supplies the address from its bundle; what 0 or any other code saves an empty address.
 */
package tw.com.telvitro.actions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class GeocodeHandler extends Handler {
  
  final HistorySaver saver;
  
  GeocodeHandler(HistorySaver saver) {
    this.saver = saver;
  }

  @Override
  public final void handleMessage(Message message) {

    String address = "";
    
    switch (message.what) {
    case 1: {      
      Bundle bundle = message.getData();
      address = bundle.getString("address"); 
      break;
    }
    case 0: {
      break;
    }
    }

    saver.saveRecord(address);
    
  }

}
