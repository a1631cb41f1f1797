/*
 * Runs one history sync pass on a background thread for a SyncService. It first downloads records
 * into the history provider: either two full lists (kinds "s" and "c") or only the records after
 * the locally stored version. It then uploads uncommitted local items, writes back their committed
 * state, refreshes the stored profile data and applies the commit result. The service's shared
 * running flag keeps passes from overlapping, and the service's resolver and context are used
 * throughout. Once a pass gets past its start checks, its result code is reported to the service,
 * which then stops itself.
 */
package tw.com.telvitro.sync;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.ParseException;
import org.json.JSONException;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.api.ApiClient;
import tw.com.telvitro.api.RequestFactory;
import tw.com.telvitro.model.CommitResult;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.storage.SessionStore;

/**
 * 在背景執行記錄同步。
 *
 */
final class SyncTask extends AsyncTask<String, Void, String> {
    
    /**
     * Owning service; supplies the shared running flag, the resolver, the context and the result
     * callback.
     */
    final SyncService syncService;
    
    /**
     * Client for every request in a pass; onCancelled aborts its work in flight.
     */
    private ApiClient httpClient;
    /**
     * Stays 0 on success, becomes 1 when an insert, parse or request fails and 2 when a response
     * is empty or the task was cancelled; handed to triggerSync.
     */
    private int resultCode = 0;
    /**
     * Set by onCancelled and polled by checkCancelled between steps, so cancellation takes effect
     * at the next checkpoint.
     */
    private boolean cancelled = false;
    
    /**
     * 
     * 產生SyncTask
     * @param husk
     *
     */
    SyncTask(SyncService husk) {
        super();
        syncService = husk;
        httpClient = new ApiClient();
    }
    
    /**
     * 
     * 同步主要邏輯。
     * @param urls ignored
     * @return null
     * 
     */
    @Override
    protected String doInBackground(String... urls) {

        // A pass already running or an empty identity ends the task here, before the try, so
        // triggerSync and stopSelf are not called for it.
        if (syncService.running
                || TelviTroApplication.getInstance().getIdentity().length() <= 0) {
            return null;
        }

        syncService.running = true;

        InvoiceResult mTimeStampItem;
        InvoiceResult mLocalItem;
        List<ContentValues> datas = new ArrayList<ContentValues>();

        try {

            // Full sync fetches two lists with the same first two arguments, differing only in the
            // last ("s", then "c"), and inserts both in one bulkInsert.
            if (SyncManager2.isFullSyncNeeded(syncService.resolver)) {
                // 下載完整記錄
                String data = httpClient.listCodes("", 50, "s");
                // An empty response throws IllegalArgumentException, ending the pass with result
                // code 2.
                checkNotEmpty(data);
                mTimeStampItem = SyncManager2.parseHistoryList(data);
                checkCancelled();
                
                data = httpClient.listCodes("", 50, "c");
                checkNotEmpty(data);
                mLocalItem = SyncManager2.parseHistoryList(data);
                checkCancelled();
                
                if (mTimeStampItem != null) {
                    // we got it from remote server.
                    List<ContentValues> stamps = SyncManager2.toContentValues(mTimeStampItem);
                    datas.addAll(stamps);
                }
                
                if (mLocalItem != null) {
                    List<ContentValues> stamps = SyncManager2.toContentValues(mLocalItem);
                    datas.addAll(stamps);
                }
                
                // bulkInsert needs an array; zero inserted rows marks the pass as failed (1), but
                // the upload step below still runs.
                int size = datas.size();
                if (size > 0) {
                    ContentValues[] array = new ContentValues[size];
                    for (int j = 0; j < size; j++) {
                        array[j] = datas.get(j);
                    }
                    
                    if (syncService.getContentResolver().bulkInsert(
                            TelviTroContract.HISTORY_URI, array) == 0) {
                        resultCode = 1;
                    }
                }
            } else {
                
                /*-------------新版記錄下載-------------------*/
                
                /*是否有新資料要更新*/
                int commit = SyncManager2.getSyncVersion(syncService.resolver);
                
                // A negative version skips the download entirely; uncommitted items are still
                // uploaded afterwards.
                if (commit >= 0) {
                    
                    /*取回此版本之後的記錄*/
                    String identity = TelviTroApplication.getInstance().getIdentity();
                    String data;
                    // Identity is read again here; if it has become empty, data stays "" and
                    // checkNotEmpty turns that into result code 2.
                    if (identity.length() <= 0) {
                        data = "";
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("identity", identity);
                        params.put("version", commit);
                        // Request type 5 carries the identity and the version, so only records
                        // newer than that version come back.
                        data = httpClient.execute(RequestFactory.createRequest(5, params));
                    }
                    checkNotEmpty(data);
                    mTimeStampItem = SyncManager2.parseHistoryList(data);
                    
                    if (mTimeStampItem != null) {
                        // we got it from remote server.
                        List<ContentValues> stamps = SyncManager2
                                .toContentValues(mTimeStampItem);
                        datas.addAll(stamps);
                    }
                    
                    int size = datas.size();
                    if (size > 0) {
                        ContentValues[] array = new ContentValues[size];
                        for (int j = 0; j < size; j++) {
                            array[j] = datas.get(j);
                        }

                        if (syncService.getContentResolver().bulkInsert(
                                TelviTroContract.HISTORY_URI, array) == 0) {
                            resultCode = 1;
                        }
                    }
                }
            }
            
            // check cancel status.
            checkCancelled();
            
            // commit history items to remote server.
            InvoiceResult localItem = SyncManager2
                    .getUncommittedItems(syncService.resolver);
            // Upload happens only when SyncManager2 returns uncommitted items; otherwise the pass
            // ends after the download.
            if (localItem != null) {

                // check cancel
                checkCancelled();
                
                Map<String, Object> params = SyncManager2.toCommitParams(localItem);
                
                // Store information on remote server.
                String identity = TelviTroApplication.getInstance().getIdentity();
                String commit;
                if (identity.length() <= 0) {
                    commit = "";
                } else {
                    Map<String, Object> commitParams = new HashMap<String, Object>();
                    // Copying into a new map adds the identity without altering the map returned
                    // by toCommitParams.
                    commitParams.putAll(params);
                    commitParams.put("identity", identity);
                    commit = httpClient.execute(RequestFactory.createRequest(6, commitParams));
                }
                
                // An empty or unparsable commit response gives null here, which sets result code 1
                // and skips the profile refresh.
                CommitResult commitResult = CommitResult.parse(commit);

                if (commitResult != null) {
                    
                    List<ContentValues> updateItems = SyncManager2
                            .toCommittedValues(localItem, commitResult);
                    // Committed rows are written back through bulkInsert on the same history URI,
                    // overwriting their uncommitted state there.
                    if (updateItems != null) {
                        // update status on database.
                        int size = updateItems.size();
                        if (size > 0) {
                            ContentValues[] valuesArray = new ContentValues[size];
                            for (int j = 0; j < size; j++) {
                                valuesArray[j] = updateItems.get(j);
                            }
                            if (syncService.getContentResolver().bulkInsert(
                                    TelviTroContract.HISTORY_URI, valuesArray) == 0) {
                                resultCode = 1;
                            }
                        }
                    }
                    
                    // download latest profile data.
                    String profileIdentity = TelviTroApplication.getInstance().getIdentity();
                    String profile;
                    if (profileIdentity.length() <= 0) {
                        profile = "";
                    } else {
                        Map<String, Object> profileParams = new HashMap<String, Object>();
                        profileParams.put("identity", profileIdentity);
                        profile = httpClient.execute(RequestFactory.createRequest(4, profileParams));
                    }
                    // An empty profile response is not treated as a failure; the stored profile is
                    // simply left unchanged.
                    if (profile.length() > 0) {
                        SessionStore.saveProfileData(profile,
                                syncService.context);
                    }
                    // Applied only after the committed rows and profile have been written, so a
                    // failed request before this point leaves the local sync state unchanged.
                    SyncManager2.applyCommitResult(commitResult, syncService.resolver);
                } else {
                    resultCode = 1;
                }
            }

        } catch (IllegalArgumentException e) {
            // Cancellation and empty responses both surface as IllegalArgumentException, so either
            // one maps to result code 2.
            resultCode = 2;
        } catch (ParseException e) {
            resultCode = 1;
        } catch (JSONException e) {
            Log.d("TelviTroSync", String.valueOf(e.getMessage()));
            resultCode = 1;
        } catch (Exception e) {
            // Any other failure, including a NullPointerException from a null response string,
            // maps to result code 1.
            resultCode = 1;
            Log.d("TelviTroSync", String.valueOf(e.getMessage()));
        } finally {
            // when finished, report the result and stop self.
            syncService.triggerSync(resultCode, syncService.resolver);
            // Clearing the stored sync intent lets a later sync be started again.
            TelviTroApplication.getInstance().setSyncIntent(null);
            syncService.stopSelf();
        }

        // Reached after the finally block, because every exception is caught above, so the flag is
        // cleared for the next pass.
        syncService.running = false;
        
        return null;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Aborting the client stops a pending request, and the flag makes the next checkCancelled
        // throw.
        httpClient.cancel();
        cancelled = true;
    }

    /**
     * Throws instead of returning a status so that cancellation leaves doInBackground through the
     * same catch as an empty response.
     */
    private void checkCancelled() {
        if (cancelled) {
            throw new IllegalArgumentException("Network not available.");
        }
    }
    
    /**
     * Only an empty string is rejected here; a null argument fails on length() with a
     * NullPointerException instead.
     */
    private static void checkNotEmpty(String src) {
        if (src.length() <= 0) {
            throw new IllegalArgumentException("Network not available.");
        }
    }
}
