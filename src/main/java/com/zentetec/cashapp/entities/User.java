/*
 * Keeps one user's profile (ID, email, country, money, password hash, device version) in a private
 * SharedPreferences file and offers static helpers for installed-app checks and text sharing. Each
 * getter rereads its key from preferences and refreshes the matching field, while each setter
 * commits synchronously through one shared editor and then updates the field. The constructor
 * fills the fields from preferences and seeds the email and device version when they are missing.
 * getInstance caches the first User it builds, so the Context from that first call is kept for
 * every later caller.
 */
package com.zentetec.cashapp.entities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.lang3.StringUtils;

public class User {
	public static final String UserPREFERENCES = "UserPrefs";
	private static User INSTANCE = null;
	private static String TAG = "User";

	private static String USER_ID_KEY = "userIdKey";

	private static String USER_HAS_PASS_KEY = "userHasPass";

	private static String USER_PASS_KEY = "userPass";

	private static String USER_MONEY_KEY = "userMoney";

	private static String USER_COUNTRY_KEY = "userCoutry";
	private static String USER_DEVICE_SDK_KEY = "userDeviceSDK";
	private static String USER_EMAIL_KEY = "userEmail";
	public static String WORLDWIDE = "Worldwide";



	/**
	 * Created once in the constructor and reused by every setter; each put is committed
	 * immediately rather than batched.
	 */
	private SharedPreferences.Editor editor;
	private String mUserID;
	private String mCountry;
	private float mMoney = 0;
	private boolean mIsSynced;
	private boolean mHasPassword;
	private String mPassword;
	private String mEmail = "";
	private Context mContext;

	/**
	 * Presizes the list to the number of messages passed and keeps them in argument order.
	 */
	public static class ServerErrorList extends ArrayList<String> {
		public ServerErrorList(String... errors) {
			super(errors.length);
			for (String er : errors) {
				add(er);
			}

		}
	}

	/**
	 * Clears only ID, email and money; the password hash, has-password flag, country and device
	 * version stay stored.
	 */
	public void logout(final Context mContext) {

		setUserID("");

		setUserEmail("");

		setMoney(0);
	}

	public static enum APP {
		Whatsapp, Facebook, Facebook_Chat, Google_Plus, Twitter
	}

	private SharedPreferences userSharedPreferences;
	private double mDeviceSDK = 0;

	
	public User (Context context) {
		this.mContext = context;
		userSharedPreferences = context.getSharedPreferences(UserPREFERENCES, Context.MODE_PRIVATE);
		editor = userSharedPreferences.edit();
		try {
			mCountry = getCountry();
			mDeviceSDK = getDeviceSDK();
			mPassword = getPassword();
			mEmail = getUserEmail();
			// When no email is stored, the first account found by fetchUserEmail is saved; with no
			// such account, null is passed on.
			if (mEmail == "") {
				setUserEmail(fetchUserEmail(mContext));
			}
			// A stored value of 0 means no version was saved yet; any exception from parsing the
			// release string lands in the catch below and is only logged.
			if (mDeviceSDK == 0) {
				setDeviceSDK(Build.VERSION.RELEASE);

			}
		} catch (Exception ex) {
			Log.e(TAG, "Exception while init User from DB : " + ex);
		}
	}
	
	static String fetchUserEmail(Context context) {
	    AccountManager accountManager = AccountManager.get(context);
	    Account account = getAccount(accountManager);
	    if (account == null) {
	        return null;
	    } else {
	        return account.name;
	    }
	}

	/**
	 * Takes the first account of type com.google, so the choice depends on the order
	 * AccountManager returns, and yields null when there is none.
	 */
	private static Account getAccount(AccountManager accountManager) {
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
		    account = accounts[0];
		} else {
		    account = null;
		}
		return account;
	}

	/**
	 * No locking, so this lazy check only guards against repeat creation on a single thread.
	 */
	public static User getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new User(context);
		}
		return INSTANCE;
	}


	public static List<String> getInstalledDeviceApps(Context context) {
		PackageManager pm = context.getPackageManager();
		// get a list of installed apps.
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		List<String> installedApps = new ArrayList<String>();
		for (ApplicationInfo packageInfo : packages) {
			installedApps.add(packageInfo.packageName);
		}
		return installedApps;
	}

	public static boolean isAppInstalledOnDevice(Context context, String appPackage) {
		List<String> list = getInstalledDeviceApps(context);
		return list.contains(appPackage);
	}


	/**
	 * Each branch rebuilds the full installed-package list, so every call scans all apps.
	 */
	public static boolean isAppInstalledOnDevice(Context context, APP app) {
		switch (app) {
		case Whatsapp:
			return getInstalledDeviceApps(context).contains("com.whatsapp");
		case Facebook:
			return getInstalledDeviceApps(context).contains("com.facebook.katana");
		case Facebook_Chat:
			return getInstalledDeviceApps(context).contains("com.facebook.orca");
		case Google_Plus:
			return getInstalledDeviceApps(context).contains("com.google.android.apps.plus");
		case Twitter:
			return getInstalledDeviceApps(context).contains("com.twitter.android");
		}
		return false;
	}

	/**
	 * Targets are chosen from the apps list alone, not from what is installed. With both Facebook
	 * entries, the first intent heads the chooser and the second is offered as an extra initial
	 * intent. An empty selection shows a not-installed toast instead.
	 */
	public static void onFacebookShare(Context context, String strShare, List<APP> apps){
		Intent facebookIntent = new Intent(
				Intent.ACTION_SEND);
		facebookIntent.setPackage("com.facebook.katana");
		facebookIntent.putExtra(Intent.EXTRA_TEXT, strShare);
		facebookIntent.setType("text/plain");

		Intent facebookIntentChat = new Intent(Intent.ACTION_SEND);
		facebookIntentChat.setPackage("com.facebook.orca");
		facebookIntentChat.setType("text/plain");
		facebookIntentChat.putExtra(Intent.EXTRA_TEXT, strShare);

		List<Intent> targets = new ArrayList<Intent>();
		if (apps.contains(APP.Facebook))
			targets.add(facebookIntent);
		if (apps.contains(APP.Facebook_Chat))
			targets.add(facebookIntentChat);
		if (targets.isEmpty()) {
			Toast.makeText(context, APP.Facebook.name() + " not Installed", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent chooser = Intent.createChooser(targets.remove(0),
				"facebook share");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				targets.toArray(new Parcelable[]{}));

		context.startActivity(chooser);
	}

	public static void ShareWithSpecificApp(Context context, User.APP app, String url, String sharedTitle,
			String sharedText) {
		// If startActivity throws, for example because no activity in the chosen package takes the
		// intent, the user sees a not-installed toast rather than a crash.
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			switch (app) {
			case Whatsapp:
				sharingIntent.setPackage("com.whatsapp");
				break;
			case Facebook:
				sharingIntent.setPackage("com.facebook.katana");
				break;
			case Facebook_Chat:
				sharingIntent.setPackage("com.facebook.orca");
				break;
			case Google_Plus:
				sharingIntent.setPackage("com.google.android.apps.plus");
				break;
			case Twitter:
				sharingIntent.setPackage("com.twitter.android");
				break;
			}

			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
			context.startActivity(sharingIntent);
		} catch (Exception e) {
			Toast.makeText(context, app.name() + " not Installed", Toast.LENGTH_SHORT).show();
		}
	}

	public String getUserEmail() {
		mEmail = userSharedPreferences.getString(USER_EMAIL_KEY, "");
		return mEmail;
	}

	public void setUserEmail(String userEmail) {
		editor.putString(USER_EMAIL_KEY, userEmail).commit();
		mEmail = userEmail;
	}

	/**
	 * True only with a non-empty stored email and the stored has-password flag set; both are
	 * reread from preferences on every call.
	 */
	public boolean isSynced() {
		return getUserEmail() != null && !getUserEmail().isEmpty() && hasPassword();
	}

	public boolean hasPassword() {

		mHasPassword = userSharedPreferences.getBoolean(USER_HAS_PASS_KEY, false);
		return mHasPassword;
	}

	public void setHasPassword(boolean hasPassword) {
		editor.putBoolean(USER_HAS_PASS_KEY, hasPassword).commit();
		mHasPassword = hasPassword;
	}

	public void setPassword(String password) {

		// only a salted hash is kept, never the password itself
		editor.putString(USER_PASS_KEY, password == null ? null : hashPassword(password)).commit();
		// The field holds what was passed in, while getPassword later returns the stored salt:hash
		// text instead.
		mPassword = password;

	}

	/**
	 * Derives a 256-bit PBKDF2-HMAC-SHA1 key over 10000 iterations with a fresh 16-byte random
	 * salt. The result is Base64(salt) + ":" + Base64(hash), without line breaks. Because the salt
	 * changes on every call, the same password gives a different string each time; checking a
	 * password means splitting at ':' and rerunning the derivation with that salt.
	 */
	private static String hashPassword(String password) {
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getPassword() {
		mPassword = userSharedPreferences.getString(USER_PASS_KEY, null);
		return mPassword;
	}

	/**
	 * Reads the cached fields, not preferences, so the result reflects the last getter or setter
	 * call on this instance.
	 */
	public boolean userFinishRegistration() {
		return mPassword != null && mEmail != null;
	}

	public String getCountry() {
		mCountry = userSharedPreferences.getString(USER_COUNTRY_KEY, null);
		return mCountry;
	}

	public void setCountry(String country) {
		editor.putString(USER_COUNTRY_KEY, country).commit();
		mCountry = country;
	}

	public float getMoney() {
		mMoney = userSharedPreferences.getFloat(USER_MONEY_KEY, 0);
		return mMoney;
	}

	public void setMoney(float money) {
		editor.putFloat(USER_MONEY_KEY, money).commit();
		mMoney = money;
	}

	public double getDeviceSDK() {

		// Stored as a float and widened here, so a saved 6.01 comes back as about 6.0100002, not
		// exactly 6.01.
		mDeviceSDK = userSharedPreferences.getFloat(USER_DEVICE_SDK_KEY, 0);
		return mDeviceSDK;
	}

	public void setDeviceSDK(String deviceSDK) {
		// keep only one dot so the version parses as a number (e.g. "6.0.1" -> "6.01")
		if (StringUtils.countMatches(deviceSDK, ".") >= 2) {
			int lastDot = deviceSDK.lastIndexOf(".");
			deviceSDK = deviceSDK.substring(0, lastDot) + deviceSDK.substring(lastDot + 1, deviceSDK.length());
		}
		editor.putFloat(USER_DEVICE_SDK_KEY, Float.valueOf(deviceSDK)).commit();
		// Parsed separately as a double, so the field briefly holds exactly 6.01 until the next
		// getDeviceSDK replaces it with the float-widened value.
		mDeviceSDK = Double.valueOf(deviceSDK);
	}
	
	public String getUserID() {
		// An empty string stands for no stored ID, which matches the value logout writes.
		mUserID = userSharedPreferences.getString(USER_ID_KEY, "");
		return mUserID;
	}

	public void setUserID(String userId) {
		editor.putString(USER_ID_KEY, userId).commit();
		mUserID = userId;
	}

}
