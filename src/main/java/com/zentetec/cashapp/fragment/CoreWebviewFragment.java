/*
 * Hosts the app's web pages in a WebView and connects them to native features. newInstance stores
 * the URL in the arguments. onCreateView enables JavaScript, installs a client that loads that
 * URL, and registers WebAppInterface so page scripts can call back into the app. Native-to-page
 * calls all go through runJavascript, which delivers the push registration id, the installed share
 * targets and any pending password-reset link after loads. URLs the client judges external are
 * handed to other apps as view intents, and store links also rewind the history. A background task
 * restores a saved cookie after a delay.
 */
package com.zentetec.cashapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.zentetec.cashapp.R;
import com.zentetec.cashapp.activity.SplashScreen;
import com.zentetec.cashapp.dialog.PlusOneDialogFragment;
import com.zentetec.cashapp.entities.User;
import com.zentetec.cashapp.gcm.GCM;
import com.zentetec.cashapp.utils.ConnectionChangeReceiver;
import com.zentetec.cashapp.utils.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CoreWebviewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	static String TAG = Class.class.getSimpleName();
	/**
	 * Outlives the view: onCreateView destroys any earlier instance before taking the new one, and
	 * only onDestroy releases it.
	 */
	protected WebView mWebView;
	static String ARG_URL = "url";
	/**
	 * True from onCreateView until onDestroyView; getWebView returns null outside that window.
	 */
	private boolean mIsWebViewAvailable;
	/**
	 * Set in onAttach; onCreate and every later method rely on it being non-null.
	 */
	protected FragmentActivity mActivity;

	/**
	 * URL that setWebViewClient loads, taken from the arguments or else the base_url resource.
	 */
	protected String mUrl;
	public SharedPreferences mainSharedPreferences;
	static String mainPREFERENCES = "main_preferrences";
	private SharedPreferences.Editor editor;
	Animation slide_in_left;
	Animation slide_out_right;
	/**
	 * Stores one cookie string in its own private preferences file, separate from mainPREFERENCES;
	 * reads return "" when nothing was saved.
	 */
	public class PersistentConfig {
	    
	    private static final String PREFS_NAME = "prefs_file";
	    private SharedPreferences settings;
	    
	    public PersistentConfig(Context context) {
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    }
	    
	    public String getCookieString() {
	    return settings.getString("my_cookie", "");
	    }
	    
	    public void setCookie(String cookie) {
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("my_cookie", cookie);
	    // commit writes synchronously, so a getCookieString right afterwards sees the new value.
	    editor.commit();
	    }
	}
	
	/**
	 * Restores the cookie saved by PersistentConfig: session cookies are cleared on the UI thread,
	 * the background step waits, and the stored value is set back on the UI thread.
	 */
	private class WebViewTask extends AsyncTask<Void, Void, Boolean> {



		CookieManager cookieManager;

		String sessionCookie;



		@Override protected void onPreExecute() {

			// The sync manager must exist before onPostExecute calls
			// CookieSyncManager.getInstance.
			CookieSyncManager.createInstance(mActivity);

			cookieManager = CookieManager.getInstance();



			// Check if cookie is present in the app's persistent store

			sessionCookie = new PersistentConfig(mActivity.getApplicationContext()).getCookieString();



			if (sessionCookie != null) {

				// Yes there is a cookie

				cookieManager.removeSessionCookie();

			}



			super.onPreExecute();

		} 



		@Override protected Boolean doInBackground(Void... voids) {

			// Waits six seconds off the UI thread; onPostExecute ignores the returned value.
			SystemClock.sleep(6000);

			return false;

		}



		@Override protected void onPostExecute(Boolean result) {

			// Check if there was a cookie in persistent store

			if (sessionCookie != null) {

				// Sets the stored value for one fixed domain, and sync then flushes it to the
				// cookie store.
				cookieManager.setCookie("earnapp.example", sessionCookie);

				CookieSyncManager.getInstance().sync();

			}

		}

	}


	/**
	 * The URL travels in the argument bundle, so it is still there when the system recreates the
	 * fragment.
	 */
	public static CoreWebviewFragment newInstance(String Url) {
		CoreWebviewFragment fragment = new CoreWebviewFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, Url);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is a plain Activity rather than a
		// FragmentActivity.
		mActivity = (FragmentActivity)activity;
		Log.d(TAG, "onAttach");
	}
	
	public FragmentActivity getFragmentActivity(){
		return mActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainSharedPreferences = mActivity.getSharedPreferences(mainPREFERENCES, Context.MODE_PRIVATE);
		editor = mainSharedPreferences.edit();

		// Falls back to the base_url resource when there are no arguments or no url key.
		mUrl = getArguments() != null && getArguments().containsKey(ARG_URL)
				? getArguments().getString(ARG_URL)
				: mActivity.getString(R.string.base_url);
	}
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		 FrameLayout root = (FrameLayout) inflater.inflate(R.layout.root_fragment,
				null);

		
		// A WebView kept from an earlier view is destroyed before the one from the new layout
		// replaces it.
		if (mWebView != null) {
			mWebView.destroy();
		}
		mWebView = (WebView) root.findViewById(R.id.webview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.pull_torefresh);

		mIsWebViewAvailable = true;
		
		// JavaScript must be enabled before setWebViewClient starts loading mUrl.
		init();
		setWebViewClient();


		// Starts the delayed cookie restore described on WebViewTask.
		new WebViewTask().execute();
		
		// Exposes WebAppInterface to page scripts as window.Android.
		mWebView.addJavascriptInterface(new WebAppInterface(mActivity), "Android");
		
		// The dialog is created only once; onPageStarted later swaps in a shown one.
		if (dialog == null) {

			dialog= new ProgressDialog(mActivity);
			dialog.setContentView(R.layout.dialog_layout);
		}
		setSwipeToRefreshLayout();
		return root;
	}
	ProgressDialog dialog;
	String[] TextToSwitched = {
			"We are moving you to the app", 
			"You will play and earn money",
			"Who said that life is difficult?!"
		};
	boolean isDialogShow = false;
	boolean isLogin = false;
	int currentIndex;
	TextSwitcher textSwitcher;
	/**
	 * Starts a thread that advances currentIndex three times, one second apart, and updates
	 * textSwitcher at each step.
	 */
	private void runText()
	{
		
		new Thread(new Runnable() {
            public void run() {
                for(int i=0;i<3;i++){
                    currentIndex++;
                    if(currentIndex == TextToSwitched.length -1 ){
                            currentIndex = 0;
                        }
                    textSwitcher.setText("dddddd");
                    try {
                            Thread.sleep(1000);                      
                    } catch (Exception e) {}
            }
        }
    }).start();
	}
	private void setSwipeToRefreshLayout() {
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.orange,
				R.color.dark_blue,
				R.color.red 
				);
	// Pull-to-refresh gestures are handled by this fragment's onRefresh.
	mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
				runJavascript("androidHandleRefreshApp()");
			}
		}, 3400);
	}
	
	public boolean canWebViewGoPageBack(){
		return mWebView.canGoBack();
	}
	
	
	public void goToHead(){
		// The Handler binds to the calling thread's Looper, and the rewind runs 1.4 seconds later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// For example, at history index 3 the call moves by -3 to entry 0; at index 0
				// nothing happens.
				int index = mWebView.copyBackForwardList().getCurrentIndex();
				if(index > 0) {
					// one step back to the first page: goBack would move the index only later
					mWebView.goBackOrForward(-index);
		 		}
			}
		}, 1400);
	}

	
	public void goWebViewPageBack(){
		mWebView.goBack();
	}
	
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the WebView along with the fragment; onResume resumes it in the reverse order.
		mWebView.onPause();
	}
	@Override
	public void onResume()
	{
		mWebView.onResume();
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		// The WebView is not destroyed here and lives until onDestroy, but getWebView hides it in
		// the meantime.
		mIsWebViewAvailable = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Nulled after destroy so a later onCreateView does not destroy it twice.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	public WebView getWebView()
	{
		return  mIsWebViewAvailable ? mWebView : null;
	}

	/**
	 * Convenient function to execute Javascript code
	 * 
	 * @param script
	 */
	public void runJavascript(String script){
		// A javascript: URL runs the script in the current page. A null script is ignored, but
		// mWebView must be set.
		if (script != null) {
			mWebView.loadUrl("javascript:" + script);
		}
	}
	
	private void init() {

		WebSettings webSettings = mWebView.getSettings();

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
	}

	
	public void loadHtmlContent(String htmlContent){
		
		// Relative links in the HTML resolve against base_url.
		String baseUrl = mActivity.getResources().getString(R.string.base_url);
		mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf8", null);

	}
	
	

	public void loadFromFile(String filename){
	
		// Stays empty if reading fails, so a blank page loads instead of an error being raised.
		String htmlContent = "";
		try {
			htmlContent = readFile(mActivity, filename);
		} catch (Exception e) {
	
		}
		String baseUrl = mActivity.getResources().getString(R.string.base_url);
		mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf8", null);
	}
	public void loadFromFile(String filename,String params){
		
		String htmlContent = "";
		try {
			htmlContent = readFile(mActivity, filename);
		} catch (Exception e) {
	
		}
		// For example, params "a=1" gives base_url followed by "?a=1" as the page's base URL.
		String baseUrl = mActivity.getResources().getString(R.string.base_url) + "?"+params;
		
		mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf8", null);
	}

	/**
	 * Reads an asset as text line by line and gives every line a trailing '\n', so "a\r\nb" comes
	 * back as "a\nb\n". Errors are swallowed, and whatever was read so far, possibly "", is
	 * returned.
	 */
	public static String readFile(Context context,String path) throws IOException {
		
        
        StringBuilder ReturnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
             fIn = context.getResources().getAssets()
                                  .open(path, Context.MODE_WORLD_READABLE);
             isr = new InputStreamReader(fIn);
             input = new BufferedReader(isr);
             String line = "";
             while ((line = input.readLine()) != null) {
                 ReturnString.append(line).append('\n');
            }
        } catch (Exception e) {
            e.getMessage();
	    } finally {
	    	try {
	    		if (isr != null)
	    			isr.close();
	    		if (fIn != null)
	    			fIn.close();
	    		if (input != null)
	    			input.close();
	    		} catch (Exception e2) {
	    			e2.getMessage();
	    		}
 	    }
	    return ReturnString.toString();
    }
	
	
	/**
	 * Installs the client and then starts loading mUrl, so it must run after init and with mUrl
	 * set.
	 */
	protected void setWebViewClient() {
		
			        mWebView.setWebViewClient(new WebViewClient() {
				// Belongs to each client instance, so a new view from onCreateView counts its
				// first load again.
				private boolean isFirstPageLoad = true;

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						// A new progress dialog is shown only when none is showing, so redirects
						// within one load don't stack dialogs.
						if (dialog != null && !dialog.isShowing()) {

							dialog= ProgressDialog.show(mActivity, null,"Please Wait...Page is Loading...", true);
							dialog.setContentView(R.layout.dialog_layout);
							textSwitcher = (TextSwitcher) dialog.findViewById(R.id.textswitcher);

						}
						
						super.onPageStarted(view, url, favicon);
					}




					@Override
			         public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        	// Returning true stops the WebView from loading the URL. While offline the
			        	// value stays true, so navigation is blocked.
			        	boolean ans = true;
						 if (ConnectionChangeReceiver.isOnline())
						 {
							    // External URLs go to another app; only internal ones return false
							    // and load in place.
							    if(isUrlExternal(url)){
						        try {
						        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						            startActivity(intent);
		
						         } catch (ActivityNotFoundException anfe) {
						             try {
						          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						            } catch (ActivityNotFoundException anfe1){
						            	Log.d("error", "cannot access to download page");
						            }
						          }
						        // After handing off a store link, this schedules a rewind of the
						        // history to its first entry.
						        isMarketLink(url);
							    }
								else{
									ans = false;
								}

							
						}
			            return ans;
			         }
					 
					
					@Override
		            public void onPageFinished(WebView view, String url) {
						// Dismissed on every finished page, pairing with the dialog shown in
						// onPageStarted.
						dialog.dismiss();
						// Only the first finished load closes the splash screen and sends the
						// registration id.
						if (isFirstPageLoad) {
							isFirstPageLoad = false;


							sendCloseSplashScreenBroadcast(view);
							sendAndroidRegId();
						}

						// Runs after every load, so each page receives the list of share targets.
						runJavascript("AndroidHandleShare('"+getShareAppsInstalled() +"')");
						// Delivers a stored reset link on the first load that finishes after the
						// link was saved.
						checkIfResetPass();
					
					}

			        	
			     });
			        mWebView.loadUrl(mUrl);

	    }

	/**
	 * An empty id means none is registered, so the page is not called.
	 */
	public void sendAndroidRegId(){
		String regId = GCM.getInstance(mActivity).getRegistrationId();
		if (!regId.equals("")) {
			runJavascript("SetAndroidGcmSenderId('" + regId + "')");
		}

	}

	public boolean checkIfResetPass(){
		// Expected form is "<email>&id=<token>"; for example, "abc&id=123" gives "abc" and "123".
		// Without "&id=", the whole value becomes the email and the token is empty.
		String result = (String) Settings.getInstance().GetObjectPreference(Settings.RESET_PASSWORD_KEY,"");
		if (!result.equals("")){

			ResetLink(StringUtils.substringBefore(result, "&id="), StringUtils.substringAfter(result, "&id="));
			// Removed after use so the link is sent only once.
			Settings.getInstance().removeObjectPreference(Settings.RESET_PASSWORD_KEY);
			return true;
		}
		return false;
	}

	/**
	 * Broadcasts the splash screen's finish action through the view's context.
	 */
	public void sendCloseSplashScreenBroadcast(View view){
		Intent closeSplashIntent = new Intent(SplashScreen.ACTION_FINISH_ACTIVITY);
		view.getContext().sendBroadcast(closeSplashIntent);
	}

	/**
	 * Rebuilt by getShareAppsInstalled and passed to the share helper in sendLink; null until the
	 * first page finishes loading.
	 */
	private List<User.APP> shareAppInstalled;

	/**
	 * Builds the comma-separated list the page receives. The last three entries are always added,
	 * so with no matching packages it returns "Plus_One,Google_Play,Sms". Each matched package
	 * also adds a User.APP value to shareAppInstalled, and the first check's two packages add one
	 * text entry but up to two enum values.
	 */
	public String getShareAppsInstalled(){
		
		String resultApps = "";
		shareAppInstalled = new ArrayList<User.APP>();
		
		User.getInstance(mActivity);
		List<String> appsInstalled = User.getInstalledDeviceApps(mActivity);
		
		
		/* FaceBook share check */
		if(appsInstalled.contains("com.facebook.katana") || appsInstalled.contains("com.facebook.orca")){
			if(appsInstalled.contains("com.facebook.katana"))
				shareAppInstalled.add(User.APP.Facebook);
			if(appsInstalled.contains("com.facebook.orca"))
				shareAppInstalled.add(User.APP.Facebook_Chat);
			resultApps += "Facebook,";
		}
		

		/* Google Plus share check*/
		if(appsInstalled.contains("com.google.android.apps.plus")){
			resultApps += "Google_Plus,";
			shareAppInstalled.add(User.APP.Google_Plus);
		}
		/* Whatsapp share check */
		if(appsInstalled.contains("com.whatsapp")){
			resultApps += "Whatsapp,";
			shareAppInstalled.add(User.APP.Whatsapp);
		}
		
		
		if(appsInstalled.contains("com.twitter.android")){
			resultApps += "Twitter,";
			shareAppInstalled.add(User.APP.Twitter);
		}
		resultApps += "Plus_One,"+"Google_Play,"+"Sms";
		
		return resultApps;
	}

	/**
	 * A URL counts as external if any listed prefix appears anywhere in it, or if its host differs
	 * from base_url's host. URLs with no host count as internal unless a prefix matched.
	 */
	public boolean isUrlExternal(String url){
		List<String> externalLinkScheme = Arrays.asList("mailto:","https://play.google.com/store/","https://twitter.com/intent/","https://facebook.com/logi.php", 
				"https://www.facebook.com/sharer.php", "https://m.facebook.com/v2.0/dialog/plugin.optin", 
				"market://","https://plus.google.com/_/widget/render/share/");
		for(String link : externalLinkScheme){
			if (url.contains(link)){
				
				return true;
			}
		}
		// pages off the app's own site open outside too, away from the "Android" interface
		String host = Uri.parse(url).getHost();
		return host != null && !host.equals(Uri.parse(mActivity.getString(R.string.base_url)).getHost());
	}
	
	
	/**
	 * Only store URLs match, and a match also schedules goToHead.
	 */
	public boolean isMarketLink(String url){
		List<String> externalLinkScheme = Arrays.asList("https://play.google.com/store/", 
				"market://");
		for(String link : externalLinkScheme){
			if (url.contains(link)){
				goToHead();	
				return true;
			}
		}
		return false;
	}
	

	public class WebAppInterface {
	    Context mContext;

	    /** Instantiate the interface and set the context */
	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    /** Show a toast from the web page */
	    @JavascriptInterface
	    public void test() {
	        Toast.makeText(mContext,  "its working!!!!!!!", Toast.LENGTH_SHORT).show();
	    }
	    
	    @JavascriptInterface
	    public void userFinishedRegistration() {
	    	 mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String regId = GCM.getInstance(mActivity).getRegistrationId();
					if (!regId.equals("")) {
						runJavascript("AndroidSendFinishRegistrationPush('" + regId + "')");
					}
				}
			});
	    }
	    
	    @JavascriptInterface
	    public void setUserParams(String email, String password) {
	    	// The values are stored before the UI-thread step sends the registration id.
	    	User.getInstance(mActivity).setUserEmail(email);
	    	User.getInstance(mActivity).setPassword(password);
	    	mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					sendAndroidRegId();
				}
			});

	    }
	    
	   
	    
	    
	    @JavascriptInterface
	    public void sendLink(String content,String type) {
	    	
	    	  // Each type is checked on its own, and an unrecognized type does nothing; content is
	    	  // the text that gets shared. An sms: URI with no number opens a compose screen with
	    	  // the body prefilled.
	    	  if (type.equals("SMS")) {

					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.setData(Uri.parse("sms:"));
					sendIntent.putExtra("sms_body", content); 
					startActivity(sendIntent);
				
			}
	    	  if (type.equals("TWITTER")) {
	    		  User.ShareWithSpecificApp(mActivity,User.APP.Twitter, "", "bla",
							content);
	    		
			}

			if (type.equals("FACEBOOK")) {


				User.onFacebookShare(mActivity, content,shareAppInstalled);

			}

			if (type.equals("GOOGLE_PLUS")) {
	    		 
					User.ShareWithSpecificApp(mActivity,User.APP.Google_Plus, "", "bla",
							  content);
				

			}
			// Shown through the child fragment manager, so the dialog is tied to this fragment.
			if (type.equals("PLUS_ONE")) {

						plusOneFrag = PlusOneDialogFragment.newInstance();
						plusOneFrag.show(getChildFragmentManager(), "new_user_name_dialog");
						
			}

			if(type.equals("WHATSAPP")){
				User.ShareWithSpecificApp(mActivity,User.APP.Whatsapp, "", "bla",
						  content);
			}
	    	  
	    	  // Opens this app's own store page, first through the market: scheme and then, if no
	    	  // app handles that, through the web URL.
	    	  if (type.equals("GOOGLE_PLAY")) {
	    		  String appPackageName = mActivity.getApplicationInfo().packageName;
	    		 
	    		    try {
	    		         getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	    		    } catch (ActivityNotFoundException anfe) {
						try {
			    		    	getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe1){
	    		    		Log.d("error", "cannot access to download page");
	    		    }
	    		    }

	    	  }
 	    }	    
	   

	}
	
	private PlusOneDialogFragment plusOneFrag;

	/**
	 * Builds a chooser whose extra initial entries are labeled text/plain send intents, one for
	 * each installed target whose package name contains the matched substring, each with that
	 * app's label and icon.
	 */
	public void onShareClick() {
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, "ssdsddsd");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "sssss");


		emailIntent.setType("text/plain");

		final PackageManager pm = mActivity.getPackageManager();
		final Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("text/plain");


		final Intent openInChooser = Intent.createChooser(new Intent(Intent.ACTION_SEND, Uri.parse("market://details?id=" + "facebook")), "facebook sharing");

		// queryIntentActivities lists every activity that accepts text/plain sends.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(mailIntent, 0);

		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (int i = 0; i < resInfo.size(); i++) {
			// Repackage each Facebook target in a LabeledIntent with its label and icon
			ResolveInfo ri = resInfo.get(i);
			String packageName = ri.activityInfo.packageName;
			if (packageName.contains("facebook")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				if (packageName.contains("facebook")) {
					intent.putExtra(Intent.EXTRA_TEXT, "share facebook");
				}
				intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
			}
		}

		// convert intentList to array
		LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

		// EXTRA_INITIAL_INTENTS places the labeled intents ahead of the chooser's own matches.
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(openInChooser);
	}
	
	/**
	 * Both values are escaped so quotes or backslashes in them cannot end the JavaScript string
	 * early.
	 */
	public void ResetLink(String userEmail, String passToken){
		runJavascript("handleResetPassAndroid('"+escapeJsString(userEmail)+"','"+escapeJsString(passToken)+"')");
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJsString(String value){
		if (value == null) {
			return null;
		}
		// Backslashes are replaced first so the ones added for quotes and line breaks are not
		// doubled; for example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	public void VerificationLink(){

	}
		
	}
