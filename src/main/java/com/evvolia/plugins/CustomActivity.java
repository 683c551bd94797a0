/*
 * Unity player activity that bridges game scripts and native Android features. Unity calls the
 * send overloads, which pack a message type and values into a Bundle and post them to
 * InnerHandler. handleMessage maps the type to a MESSAGE and opens store pages, sharing, billing
 * and toasts. Results go back to Unity through the static SendMessage helpers as "type|value" text
 * sent to the "Adapter" object. The static Instance, set in onCreate, is used by the handler and
 * the static helpers, so onCreate must run before any of them.
 */
package com.evvolia.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evvolia.googleinapp.GoogleInapp;
import com.evvolia.googleinapp.GooglePurchaseCallback;
import com.evvolia.util.MoreManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;

public class CustomActivity extends UnityPlayerActivity {

	/**
	 * Log() prints only when this is true; as a static boolean it starts false.
	 */
	public static boolean DEBUG;
	

	
	
	/**
	 * The seven values are joined with "|" in parameter order, with ints written as decimal text;
	 * the receiver must split the fields in the same order.
	 */
	public void NativeCrossSet( String packagename1,String install1,String store1,int version1,  String packagename2,String install2,int version2  )
	{
		
		UnityPlayer.UnitySendMessage("CrossManager","NativeCrossSet",	packagename1 +"|"+ 			install1 +"|"+ 			store1 +"|"+ 			version1 +"|"+ 			packagename2 +"|"+ 			install2+"|"+ 			version2);	
	}
	
	
	
	/**
	 * Same "|"-joined format as NativeCrossSet, sent to MoreManager's NativeMoreSet.
	 */
	public void NativeMoreSet(String packagename, String event, String mainpair, String subpair, String subpairin, int mainstate, int soundstart)
	{

		UnityPlayer.UnitySendMessage("MoreManager","NativeMoreSet",	packagename +"|"+ 			event +"|"+ 			mainpair +"|"+ 			subpair +"|"+ 			subpairin +"|"+ 			mainstate+"|"+ 			soundstart);	
	
	}
	

	public void NativeInstallPackage(String packagename)
	{
		UnityPlayer.UnitySendMessage("MoreManager","NativeInstallPackage",packagename);
		
	}
	
	//define our custom messages
	public enum MESSAGE
	{

		/**
		 * Ordinals are the integer message types shared with Unity, so inserting or reordering
		 * constants changes every code after that point.
		 */
		SYNCHRO
		,PING
		,READY_FOR_START
		,DATA
		,GIVEUP
		,REMATCH
		,GAMECLEAR
		,GAMEOVER
		,ENEMY_NATIONAL
		,SOCIAL_MESSAGE
		,USE_ITEM
		,ENEMY_JOIN
		,CONNECT_CHECK
		,CONNECT_SUCCESS
		,AI_MATCHING
		,WAITING
		,SHOW_WAIT_DIALOG
		,MULTIPLAY
		,TOUCH_RESTORE
		,REQUEST_MATCHINFO
		,ENEMY_LEFT
		,RECEIVED_INVITE
		,SIGNIN
		,SIGNIN_ACHI
		,SIGNIN_LEADER
		,SIGNIN_MULTI
		,SIGNIN_INVITE
		,SIGNIN_INVITATION
		,SIGNOUT
		,SAVE_SAVEDGAME
		,LOAD_SAVEDGAME
		,NONE
		,SHOW_ACHIEVEMENTS
		,SHOW_LEADERBOARDS
		,SHOW_INVITE
		,SHOW_INVITATION
		,MOREGAMES_DEV
		,MOREGAMES_MORE		
		,MOREGAMES_GAME		
		,SHOW_FACEBOOK		
		,REWARD
		,SHARE		
		,SHOW_YOUTUBE		
		,ENEMY_MISSING		
		,SEND_MYINFO		
		,ACHI_UNLOCK		
		,ACHI_STEP		
		,LEADER_UPLOAD		
		,INAPP_INIT		
		,INAPP_RESTORE		
		,INAPP_PURCHASE
		,LEFT_ROOM		
		,ANALYTICS_SCREEN		
		,ANALYTICS_BTN_EVENT		
		,ENEMY_NAME
		,MY_NAME	
		,SHOW_ADMOB_BANNER			
		,HIDE_ADMOB_BANNER		
		,SHOW_ADMOB_MIDDLE 
		,HIDE_ADMOB_MIDDLE
		,SHOW_ADMOB_INTER		
		,SHOW_ADMOB_REWARD		
		,ADMOB_REWARD_RECEIVE		
		,ADMOB_REWARD_READY
		,TOAST		
		,SIGNIN_SUCCESS_MULTI	
		,REVIEW		
		,HELP
		,END_OF_ENUM
	}

	
	//others variable
	static public CustomActivity Instance;
	
	
	/**
	 * Passed with GAMETYPE and pids into GoogleInapp, which hands them to IabHelper.
	 */
	public final String GAMEID="GAME_ID";
	
	public final String GAMETYPE="0";
	/**
	 * Index order is the purchase index: INAPP_PURCHASE with int0 = 2 buys the third entry, and
	 * consumed indices map back the same way.
	 */
	public final String pids[] = {"origamiking_ruby_3000"
									,"origamiking_ruby_5000"
									,"origamiking_ruby_10000"
									,"origamiking_ruby_30000"
									,"origamiking_ruby_50000"
									,"origamiking_ruby_100000"};

	/**
	 * Stays null until an INAPP_INIT message arrives; an earlier INAPP_PURCHASE only logs "inapp
	 * is null".
	 */
	public GoogleInapp _inapp = null;
	
	
	private MoreManager _moreManager = null;
	
	
	//Handler to call this activity's outgoing.
	public InnerHandler sendHandler;
	
	
	//key to pass variable to message.
	public final String KEY_INT_0 = "int0";
	/**
	 * Bundle keys shared by the send overloads and handleMessage. The handler reads all five every
	 * time, so absent ints come back as 0 and absent strings or arrays as null.
	 */
	public final String KEY_STRING_0 = "str0";
	public final String KEY_STRING_1 = "str1";	
	public final String KEY_STRING_2 = "str2";
	public final String KEY_BYTE_ARRAY_0 = "bytearray0";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Instance is assigned and the handler is created here, on the main thread, so the
		// handler's messages run on that thread.
		super.onCreate(savedInstanceState);

		
		//instantiate myself.
		Instance = this;

		
		//instantiate handler
		sendHandler= new InnerHandler(this);		
		
		
		_moreManager = new MoreManager();
		_moreManager.init( Instance, "AOS_PACKAGE", "png",1);

	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded so the billing helper can finish a purchase flow it launched.
		if( _inapp != null ) _inapp.onActivityResult(requestCode, resultCode, data);

	
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();	

        // Disposes the billing helper so its pending async listeners stop early.
        if(_inapp!= null)  _inapp.onDestroy();
    }
	
	
	/**
	 * One callback object is shared by every GoogleInapp created on INAPP_INIT.
	 */
	private GooglePurchaseCallback _inappCallback = new InappCallback();

	private class InappCallback implements GooglePurchaseCallback{
		@Override
		public void purchaseConsumed(int idx)
		{
			// Unity receives "<INAPP_PURCHASE ordinal>|<pid index>" once the product has been
			// consumed.
			SendMessageInt(MESSAGE.INAPP_PURCHASE.ordinal(),idx);
			CustomActivity.this.Log(" ," + idx );

		}

		/**
		 * Nothing is sent here; Unity learns of a purchase only when purchaseConsumed runs.
		 */
		@Override
		public void purchaseFinished(int idx)
		{
		}

		@Override
		public void inappPriceInfo(String priceinfo)
		{
			// The "|"-joined price list reaches Unity under the INAPP_INIT type, answering the
			// init request.
			SendMessageString(MESSAGE.INAPP_INIT.ordinal(),priceinfo);
			Instance.Log("inappPriceInfo : " + priceinfo );

		}
	}


    public void send(int type)
    {
		// Each overload posts a Message with what = type to sendHandler, so work requested from
		// Unity's thread runs later on the main thread.
		Message msg = new Message();
		msg.what = type;
        sendHandler.sendMessage(msg);
    }	

    public void send(int type, int value)
    {
    	
		Message msg = new Message();
		
		msg.what = type;
		
		Bundle bundle = new Bundle();
		
		bundle.putInt(KEY_INT_0, value);
		
		msg.setData(bundle);
		
        sendHandler.sendMessage(msg);
    }


    public void send(int type, String str)
    {
		Message msg = new Message();
		msg.what = type;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_STRING_0, str);
		
		msg.setData(bundle);
	
        sendHandler.sendMessage(msg);
    }

    public void send(int type, String str, int value)
    {
		Message msg = new Message();
		msg.what = type;
		
		Bundle bundle = new Bundle();
		bundle.putString(KEY_STRING_0, str);
		bundle.putInt(KEY_INT_0, value);
		
		msg.setData(bundle);

    	
        sendHandler.sendMessage(msg);
    }
    public void send(int type, byte[] data)
    {
		Message msg = new Message();
		msg.what = type;
		
		Bundle bundle = new Bundle();
		
		bundle.putByteArray(KEY_BYTE_ARRAY_0, data);
		msg.setData(bundle);
    	
        sendHandler.sendMessage(msg);
    }
    
    public void send(int type, int value, byte[] data)
    {
		Message msg = new Message();
		msg.what = type;
		
		Bundle bundle = new Bundle();
		
		bundle.putInt(KEY_INT_0, value);
		bundle.putByteArray(KEY_BYTE_ARRAY_0, data);
		msg.setData(bundle);
    	
        sendHandler.sendMessage(msg);
    }
    
    public void send(int type, String str0, String str1,String str2)
    {
		Message msg = new Message();
		msg.what = type;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_STRING_0, str0);
		bundle.putString(KEY_STRING_1, str1);
		bundle.putString(KEY_STRING_2, str2);
		msg.setData(bundle);

        sendHandler.sendMessage(msg);
    }
	
	
	
    /**
     * Keeps only a weak reference to the activity, so a queued message does not hold the activity
     * strongly.
     */
    static class InnerHandler extends Handler
	{
		private final WeakReference<CustomActivity> _activity;
		
		
		InnerHandler(CustomActivity activity)
		{
			_activity = new WeakReference<CustomActivity>(activity);
			
		}
		
		@Override
		public void handleMessage(Message msg)
		{

			try
			{

					MESSAGE[] msgs = MESSAGE.values();
							
					//find message type
					MESSAGE curMSG = null;
					
					
					int type = msg.what;
					
					
					// Linear search from ordinal to constant, excluding END_OF_ENUM; a type
					// outside that range leaves curMSG null.
					for(int i=0;i<MESSAGE.END_OF_ENUM.ordinal();i++)
					{
						if(type == msgs[i].ordinal())
						{
							curMSG = msgs[i];
							break;
						}
						
					}
							
					
					//취득

					Bundle data 				= msg.getData();
				
					int int0					= data.getInt(Instance.KEY_INT_0);
					String str0					= data.getString(Instance.KEY_STRING_0);
					String str1					= data.getString(Instance.KEY_STRING_1);
					String str2					= data.getString(Instance.KEY_STRING_2);
					byte[] bytearr0			= data.getByteArray(Instance.KEY_BYTE_ARRAY_0);

					
					switch(curMSG)
					{

						case MOREGAMES_DEV :
							Instance.startActivity(callShop.shopDeveloperSiteGoogle(Instance));
							break;
						// REVIEW falls through to MOREGAMES_GAME, so both open the store product
						// page named by str0.
						case REVIEW:
						case MOREGAMES_GAME :
							Instance.startActivity(callShop.shopProductGoogle(str0));
							break;
						case MOREGAMES_MORE :
							Instance.startActivity(callShop.shopSearchGoogle("examplestudio"));
							break;

						case SHOW_FACEBOOK :
							Instance.startActivity(FacebookPage.openFacebookPage(true));
							break;


						case REWARD :
							Reward.checkReward(Instance, str0);
							break;

						case SHARE :
							// Shares the app_name resource together with a store URL built from
							// this app's package name.
							Instance.startActivity(Share.showShareList(Instance.getResources().getString(R.string.app_name), "https://play.google.com/store/apps/details?id="+Instance.getPackageName()));
							break;

						case SHOW_YOUTUBE :
							YoutubePage.openYoutubePage(Instance);
							break;

						case INAPP_INIT :
							// Each INAPP_INIT builds a new GoogleInapp, which runs setup and the
							// inventory query and then reports prices through _inappCallback.
							Instance._inapp = new GoogleInapp(Instance,Instance.GAMEID,Instance.GAMETYPE,Instance.pids,Instance._inappCallback);
							break;
						case INAPP_PURCHASE :
							
							if(Instance._inapp != null)
							{				
								Instance.Log("purchase : " + int0 );
								// int0 is the index into pids; GoogleInapp logs and ignores
								// indices past the end.
								Instance._inapp.purchase(int0);
							}else{
								Instance.Log("inapp is null");
							}

							break;
						case TOAST :							
							ShowToast(str0);
							break;
						case HELP :
							Instance.startActivity(callShop.help(str0));
							break;
						default :
							
							break;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
				}
		} // handle message
	}

	
	/**
	 * Debug log tagged "CustomActivity", printed only when DEBUG is set.
	 */
	private void Log(String str)
	{
		if(DEBUG)
		{
			Log.d("CustomActivity",str );
			
		}
		
	}

    public static void callbackAchievement(String achicode)
    {
    }
	
    //make toast.
    public static void ShowToast( String message )
    {
        // Uses the static Instance as context; handleMessage calls it on the main thread.
        Toast.makeText(Instance, message, Toast.LENGTH_SHORT).show();
    }

    
    //update nomal message.
    public static void SendMessage( int type )
    {
        // The type is sent as decimal text with no payload.
        UnityPlayer.UnitySendMessage("Adapter", "receive", type + "");
    }
	
    //update integer message.
    public static void SendMessageInt( int type, int value )
    {
        // Encodes as "type|value", e.g. type 3 and value 7 become "3|7".
        UnityPlayer.UnitySendMessage("Adapter", "receiveInt", type + "|" + value );
    }
    
    
    //update string message.
    public static void SendMessageString( int type, String str0 )
    {
        //send to C#
        UnityPlayer.UnitySendMessage("Adapter", "receiveString", type + "|" + str0);
    }
    
    
    //update byte array message.
    public static void SendMessageByteArray( byte[] arr  )
    {
    	 // Bytes are written as unsigned decimals joined by "|"; no type prefix is added, and an
    	 // empty array sends "".
    	 StringBuilder sb = new StringBuilder();
    	 
    	 for (int i=0; i<arr.length; i++) 
    	 {
    		 if (i>0)
    	     {
    		     sb.append('|');
    	     }
    		 
    		 // Masking with 0xFF turns negative bytes into 0..255, so {1, -1} becomes "1|255".
    		 sb.append(arr[i] & 0xFF);
    	 }
    	 	      	 
         UnityPlayer.UnitySendMessage("Adapter", "receiveByteArray", sb.toString());
    }

}
