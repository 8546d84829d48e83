/*
 * Application object that holds app-wide state: at startup it sets up the image cache and an
 * analytics tracker, and on request it loads the catalogue of collections and their models and
 * opens the expansion zip. getCollections runs a background task that parses the JSON cached in
 * default preferences, then fetches and parses the server copy. The task puts one of the two lists
 * into the static collections field and, when the server copy differs, stores it as the next
 * cache. Activities register themselves through setCurrentActivity, because when loading ends both
 * the task and the zip loader call back into whichever activity is current. Every parse goes
 * through parseJSON, which leaves its results in shared fields that the two wrappers copy out
 * straight away.
 */
package com.solvatix.hachetteplus;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HachetteApp extends Application {
    
    /**
     * Outcome of a load, handed to the collection list screen. Error means the server copy could
     * not be fetched or parsed, even when the cached list is still shown. UpToDate means the cache
     * matches the server's version and language. Updated means the server list replaced the cache.
     */
    public  static enum LoadCollectionState {
        LoadCollectionsStateError,
        LoadCollectionsStateUpdated,
        LoadCollectionsStateUpToDate
    }
    
    private LoadCollectionState state;
    /**
     * Lists produced by parsing the server response and the cached JSON; each getCollections call
     * resets them before its task runs.
     */
    private ArrayList<Collection> collections_from_server;
    private ArrayList<Collection> collections_from_app;
    /**
     * List the screens read; it is replaced by one of the two lists above, except when neither
     * source parsed, where it keeps its earlier contents.
     */
    public static ArrayList<Collection> collections;
    public static String url = "https://www.models.example/loadCollections.php";
    /**
     * Raw server response, kept so the Updated branch can store exactly the text that was parsed.
     */
    private static String JSON = "";
    private static String internalJSON = "";
    /**
     * Version and language of the cached data and of the server data; comparing the two pairs
     * decides whether the server list is used.
     */
    private static String versionInternal = "";
    private static String languageInternal = "";
    private static String versionJSON = "";
    private static String languageJSON = "";
    /**
     * Scratch results of the latest parseJSON call, valid only until the next parse.
     */
    private static String parseVersion = "";
    private static String parseLanguage = "";
    /**
     * Activity notified when loading ends; while it is null, no one is told.
     */
    private Activity currentActivity = null;
    private ArrayList<Collection> parseCollections;
    
    // Zip file expansion
    public static ZipResourceFile expansionFile = null;
    /**
     * Set by the splash screen from the expansion download state.
     */
    public static boolean obbLoaded = false;
    
    // Google Analytics
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
    
    /**
     * Trackers created on demand by getTracker, at most one per name.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    
    /**
     * Creates the list and the image loader before any activity runs, since screens read
     * collections and the models adapter uses the ImageLoader singleton.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Init collections
        collections = new ArrayList<Collection>();
        
        // Create image cache
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        
        initGoogleAnalytics();
    }
    
    /**
     * Creating the app tracker here makes it exist before the first screen or event is tracked.
     */
    private void initGoogleAnalytics() {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
    }
    
    public Activity getCurrentActivity() {
        return currentActivity;
    }
    
    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
    
    /**
     * Fresh lists are made here so that nothing from a previous load carries over; the task then
     * works off the main thread and reports back through onPostExecute.
     */
    public void getCollections() {
        collections_from_server = new ArrayList<Collection>();
        collections_from_app = new ArrayList<Collection>();
        new getCollections().execute();
    }
    
    private class getCollections extends AsyncTask<Void, Void, Void> {
        
        /**
         * Reads the cache first and then the server, so both version pairs are known before the
         * branches below compare them. For example, with cache version 3 in fr and server version
         * 4 in fr, both parse, the versions differ, and the server list is used and saved.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Récupére les données en interne dans un premier temps.
            Boolean iC = getCollectionsInternal();
            
            // Récupére les données du serveur ensuite.
            Boolean sC = getCollectionsFromServer();
            
            if (!sC && !iC) {
                
                // Nothing to show, so collections is left as it was.
                state = LoadCollectionState.LoadCollectionsStateError;
                
            } else if (!sC && iC) {
                
                // The server failed but the cache parsed, so the cached list is shown while the
                // state still reports the error.
                state = LoadCollectionState.LoadCollectionsStateError;
                collections = collections_from_app;
                // Each branch that assigns the list puts a collection with id -2 in front of the
                // parsed ones.
                collections.add(0, new Collection("-2", "TITLE"));
                
            } else if (languageJSON.equals(languageInternal) && versionJSON.equals(versionInternal)) {
                
                state = LoadCollectionState.LoadCollectionsStateUpToDate;
                collections = collections_from_app;
                collections.add(0, new Collection("-2", "TITLE"));
                
            } else {
                
                state = LoadCollectionState.LoadCollectionsStateUpdated;
                collections = collections_from_server;
                collections.add(0, new Collection("-2", "TITLE"));
                
                // Saving the raw JSON with its version and language makes this response the cache
                // that the next load compares against.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("json", JSON);
                editor.putString("version", versionJSON);
                editor.putString("language", languageJSON);
                editor.commit();
                
            }
            
            return null;
            
        }
        
        /**
         * Runs on the main thread. The exact class is matched, so a subclass of either screen is
         * not called. The splash screen simply moves on, while the list screen receives the state.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            if (currentActivity != null) {
                if (currentActivity.getClass().equals(SplashScreenActivity.class)) {
                    ((SplashScreenActivity)currentActivity).startMain();
                } else if (currentActivity.getClass().equals(CollectionsListActivity.class)) {
                    ((CollectionsListActivity)currentActivity).collectionsRefreshed(state);
                }
            }
        }
    }
    
    /**
     * The copies must follow parseJSON directly, because the next parse overwrites the shared
     * fields.
     */
    private Boolean parseJSONServer(String json) {
        Boolean chk = parseJSON(json);
        collections_from_server = parseCollections;
        versionJSON = parseVersion;
        languageJSON = parseLanguage;
        return chk;
    }

    private Boolean parseJSONInternal(String json) {
        Boolean chk = parseJSON(json);
        collections_from_app = parseCollections;
        versionInternal = parseVersion;
        languageInternal = parseLanguage;
        return chk;
    }
    
    /**
     * Rebuilds parseCollections from a payload holding a version, a language and a collections
     * array, in which each collection lists models with six string fields. Returns true only when
     * the whole payload parsed. Null or empty input returns false and leaves the version and
     * language fields untouched.
     */
    private Boolean parseJSON(String json) {
        
        parseCollections = new ArrayList<Collection>();
        Boolean b = false;

        if (json != null && json != "") {
            
            try {
                JSONObject jsonObj = new JSONObject(json);
                
                // Looping through all Collections and Models
                parseVersion = jsonObj.getString("version");
                parseLanguage = jsonObj.getString("language");
                // Any missing key or wrong type throws JSONException, which ends the whole parse.
                JSONArray collectionsJSON = jsonObj.getJSONArray("collections");
                
                for (int i = 0; i < collectionsJSON.length(); i++) {
  
                    JSONObject c = collectionsJSON.getJSONObject(i);
                    
                    String idCollection = c.getString("idCollection");
                    String collectionName = c.getString("collectionName");
                    
                    // Models are wrapped in a JSONArray
                    JSONArray modelsJSON = c.getJSONArray("models");
                    
                    // Collection object
                    Collection collection = new Collection(idCollection, collectionName);
                    
                    // Add empty model to have a section title in view
                    Model m0 = new Model("0", "0", "0", "0", "0", "0");
                    // Each collection's first model has every field set to 0. The models adapter
                    // draws position 0 as the title row rather than as a model.
                    collection.addModel(m0);
                    
                    // looping through All Models
                    for (int j = 0; j < modelsJSON.length(); j++) {
                        
                        JSONObject m = modelsJSON.getJSONObject(j);
                        
                        // Creating new Model
                        String idModel = m.getString("idModel");
                        String modelNumber = m.getString("modelNumber");
                        String modelName = m.getString("modelName");
                        String modelUrl = m.getString("modelUrl");
                        String modelImage = m.getString("modelImage");
                        String modelDescription = m.getString("modelDescription");
                        // The constructor's argument order differs from the read order: the URL is
                        // passed third and the name fourth.
                        Model model = new Model(idModel, modelNumber, modelUrl, modelName, modelImage, modelDescription);
                        collection.addModel(model);
                        
                    }
                    
                    // Add collection to collections
                    parseCollections.add(collection);
                    
                } // End for i
                
            } catch (JSONException e) {
                
                e.printStackTrace();
                
                // A failed parse returns false, so the caller treats this source as unavailable.
                return false;
                
            }
            
            b = true;
        
        } // End if
        
        return b;
        
    }
    
    /**
     * Sends the key and the device language, then parses whatever comes back; the raw text is kept
     * in JSON so the Updated branch can save it.
     */
    private Boolean getCollectionsFromServer() {

        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();

        // Making a request to url and getting response
        List<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        args.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
        JSON = sh.makeServiceCall(url, 2, args);
        
        // return true si parsing ok.
        return parseJSONServer(JSON);
        
    }
    
    /**
     * The empty-string defaults make a first run parse nothing and return false. When the cached
     * JSON does parse, the version and language read here are replaced by the ones inside it.
     */
    private Boolean getCollectionsInternal() {
        
        // Récupére le fichier json stocké dans les préférences et version
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        versionInternal = settings.getString("version", "");
        languageInternal = settings.getString("language", "");
        internalJSON = settings.getString("json", "");
        
        // return true si parsing ok.
        return parseJSONInternal(internalJSON);
        
    }
    
    /**
     * Opens the main expansion zip on a new thread, using the splash screen's main version and
     * patch version 0. On success, if the splash screen is still current, it moves on to the main
     * screen. On IOException the zip field keeps its previous value and nothing moves on.
     */
    public void loadResources() {
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    expansionFile = APKExpansionSupport.getAPKExpansionZipFile(HachetteApp.this.getApplicationContext(), SplashScreenActivity.obbMainVersion, 0);
                    if (currentActivity!=null && currentActivity.getClass().equals(SplashScreenActivity.class)) ((SplashScreenActivity)currentActivity).startMain();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    // Google Analytics
    synchronized Tracker getTracker(TrackerName trackerId) {
        // Synchronized so that two callers cannot both create a tracker for the same name. The app
        // tracker uses the property id, while the global tracker and any other name are built from
        // XML resources. Exception reporting is switched on at every call, not only at creation.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) t = analytics.newTracker(PROPERTY_ID);
            else if (trackerId == TrackerName.GLOBAL_TRACKER) t = analytics.newTracker(R.xml.global_tracker);
            else t = analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);
        }
        Tracker t = mTrackers.get(trackerId);
        t.enableExceptionReporting(true);
        return t;
    }
    
    // Send screen views
    public void trackScreen(String screenName) {
        // Each screen view sets the name on the shared app tracker before sending.
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
    
    // Send events
    public void trackEvent(String category, String action, String label) {
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
    
    // Send model view
    public void trackModelEmbedded(String modelName, boolean loaded_from_app) {
        // The model name becomes the event category, so events group by model, and the label
        // records whether the model came from the app or from the web.
        trackEvent(modelName, "loaded", loaded_from_app?"loaded_from_app":"loaded_from_web");
    }
    
}
