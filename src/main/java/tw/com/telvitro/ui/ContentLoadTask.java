/*
 * Runs one server request off the UI thread, chosen by a numeric action code, and reports the
 * reply back to a ResultView2. The first execute argument is the action code, parsed from its
 * string form, and the second is the parameter. Both are stored in fields that ShowLoadingRunnable
 * and PostResultRunnable read to decide which wait screen to show or hide. The background step
 * posts the loading runnable, returns an empty string when the view requires Wi-Fi and none is
 * connected, and otherwise calls ApiClient. onPostExecute then posts the result runnable, and
 * cancellation is passed on to ApiClient.cancel.
 */
package tw.com.telvitro.ui;

import android.os.AsyncTask;

import tw.com.telvitro.api.ApiClient;

final class ContentLoadTask extends AsyncTask
{
    private ApiClient api;
    /**
     * Stays -1 until the background step parses the code; both runnables fall into their default
     * branch for this value.
     */
    int action;
    String param;
    /**
     * Owning view; this task and its runnables use its wifiTransfer flag and its wait-screen
     * views.
     */
    final ResultView2 outer;
    
    public ContentLoadTask(ResultView2 resultView)
    {
    	super();
    	api = null;
        action = -1;
        param = "";
        outer = resultView;
        // Each task builds its own ApiClient, which onCancelled later cancels.
        api = new ApiClient();
    }
    
    /**
     * Performs the same steps as doInBackground: parse the code and parameter, show the wait
     * screen, check Wi-Fi, then choose the request.
     */
    private String loadContent(Object[] params)
    {
    	String s = "";
        action = Integer.parseInt(params[0].toString());
        param = params[1].toString();
        ResultView2.activity.runOnUiThread(new ShowLoadingRunnable(this));
        boolean flag = UiUtils.isWifiConnected(ResultView2.activity);
        if(outer.wifiTransfer && flag == false)
            return "";
        switch (action)
        {
            case 0:
                s = api.postSingleField("url", param);
                break;

            case 2:
                s = api.submitBarcode("view,click", "web", param);
                break;

            default:
            	s = "";
                break;

            case 103:
                s = api.postSingleField("click", param);
                break;

            case 104:
                s = api.postSingleField("get", param);
                break;

            case 106:
                s = api.submitBarcode("view", "web", param);
                break;

            case 109:
                s = api.submitBarcode("click", "products", param);
                break;

            case 110:
                s = api.submitBarcode("view", "products", param);
                break;

            case 111:
                s = api.submitBarcode("view", "location", param);
                break;

            case 112:
                s = api.submitBarcode("click", "location", param);
                break;

            case 115:
                s = api.submitBarcode("get", "location", param);
                break;

            case 116:
                s = api.submitBarcode("view", "event", param);
                break;

            case 117:
                s = api.submitBarcode("click", "event", param);
                break;

            case 119:
                s = api.submitBarcode("get", "event", param);
                break;

            case 114:
                s = api.submitBarcode("view,click", "location", param);
                break;

            case 7:
                s = api.lookupUpc("view", param);
                break;

            case 108:
                s = api.lookupUpc("get", param);
                break;
        }
        return s;
    }
    
    private void publishResult(String result)
    {
        ResultView2.activity.runOnUiThread(new PostResultRunnable(this, result));
    }

   	@Override
    protected final Object doInBackground(Object[] params)
    {
    	String s = "";
        // params must hold at least two elements, and params[0] must read as an integer, or this
        // throws before any request; for example "104" with a URL sends a "get" single-field post.
        action = Integer.parseInt(params[0].toString());
        param = params[1].toString();
        // Posted to the activity because this method runs on a worker thread; ShowLoadingRunnable
        // reads the action set just above.
        ResultView2.activity.runOnUiThread(new ShowLoadingRunnable(this));
        boolean flag = UiUtils.isWifiConnected(ResultView2.activity);
        // When Wi-Fi-only transfer is on and Wi-Fi is off, no request is made, and the empty
        // string still reaches onPostExecute, whose runnable hides the wait screen.
        if(outer.wifiTransfer && flag == false)
            return "";
        switch (action)
        {
            // Codes map to three ApiClient calls. 0, 103 and 104 post a single field. 2, 106, 109
            // to 112, 114 to 117 and 119 submit with a mode and a category. 7 and 108 look up a
            // UPC. Any other code yields an empty string.
            case 0:
                s = api.postSingleField("url", param);
                break;

            case 2:
                s = api.submitBarcode("view,click", "web", param);
                break;

            // The default label sits in the middle of the switch, but Java matches labels by
            // value, so it only catches codes not listed anywhere.
            default:
            	s = "";
                break;

            case 103:
                s = api.postSingleField("click", param);
                break;

            case 104:
                s = api.postSingleField("get", param);
                break;

            case 106:
                s = api.submitBarcode("view", "web", param);
                break;

            case 109:
                s = api.submitBarcode("click", "products", param);
                break;

            case 110:
                s = api.submitBarcode("view", "products", param);
                break;

            case 111:
                s = api.submitBarcode("view", "location", param);
                break;

            case 112:
                s = api.submitBarcode("click", "location", param);
                break;

            case 115:
                s = api.submitBarcode("get", "location", param);
                break;

            case 116:
                s = api.submitBarcode("view", "event", param);
                break;

            case 117:
                s = api.submitBarcode("click", "event", param);
                break;

            case 119:
                s = api.submitBarcode("get", "event", param);
                break;

            case 114:
                s = api.submitBarcode("view,click", "location", param);
                break;

            case 7:
                s = api.lookupUpc("view", param);
                break;

            case 108:
                s = api.lookupUpc("get", param);
                break;
        }
        return s;
    }
   	
    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Stops the client's pending work after the base cancellation handling.
        api.cancel();
    }
   	
    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        // onPostExecute already runs on the UI thread, so runOnUiThread executes the runnable at
        // once here.
        ResultView2.activity.runOnUiThread(new PostResultRunnable(this, result));
    }
}
