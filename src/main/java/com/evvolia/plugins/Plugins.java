/*
 * Lazily created singleton of Unity-callable helpers that show a toast, report language and
 * network country codes, and read the app version, each through UnityPlayer.currentActivity.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class Plugins{
	

	private static Plugins _instance = null;
	
	public static Plugins Instance()
	{
		if(_instance == null){
			
			_instance = new Plugins();
		}
		
		return _instance;
	}
	 
	
	public void ToastMessage(final String msg)
	{
		final Activity activity = UnityPlayer.currentActivity;
		// Toasts must be shown from the UI thread, so the call is posted there.
		activity.runOnUiThread(new Runnable() 
	    { 
	          public void run() 
	          { 
	                   //code that creates toast
	        	  Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	          } 
	    });
	}

	public String GetLanguageCode()
	{
		String str = Locale.getDefault().getLanguage();
		
		//string exception handling.
		if( str.equals("zh") )
		{
			String script = Locale.getDefault().getScript(), country = Locale.getDefault().getCountry();
			// A "Hans" script, or no script with country CN or SG, maps to "zhs"; any other
			// Chinese locale, such as zh-TW, maps to "zht".
			if( script.equals( "Hans" ) || ( script.isEmpty() && ( country.equals( "CN" ) || country.equals( "SG" ) ) ) )
				str="zhs";
			else
				str="zht";
		}
		
		//문서에 따른 다른 언어
		if( str.equals("in") )
		{
			// Java reports Indonesian with the legacy code "in", which is mapped to "id".
			str="id";
		}
		
		return str;
	}
	
    public String GetNationalCode()
    {
        TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // ISO country code of the current mobile network, which can be empty when no network is
        // available.
        return tm.getNetworkCountryIso();
    }

    public String getVersionName() {
    	
    	String versionName = "";
    	try {
    		PackageInfo pInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
    		versionName = pInfo.versionName;

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Falls back to "1.0.0" when the lookup failed or the version name is empty.
    	if(versionName.equals("")) return "1.0.0";
    	else return versionName;
    }
    

}
