/*
 * Wraps Google Play in-app billing through IabHelper for a fixed list of product ids. The
 * constructor starts helper setup, and on success queries the inventory. The inventory listener
 * sends the prices, joined with "|", to the callback, then consumes any products still owned.
 * purchase(idx) launches a buy flow, and a successful purchase is reported and then consumed, with
 * each consumption reported by pid index. The hosting activity must forward onActivityResult so
 * purchase flows can complete, and call onDestroy, which nulls mHelper so late async listeners
 * stop.
 */
package com.evvolia.googleinapp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.evvolia.util.IabHelper;
import com.evvolia.util.IabResult;
import com.evvolia.util.Inventory;
import com.evvolia.util.Purchase;
import com.evvolia.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;


public class GoogleInapp {


	final String TAG = "GoogleIab";
	
	/**
	 * Receives price info, purchase-finished and consumed notifications; may be null, and every
	 * use is guarded.
	 */
	GooglePurchaseCallback _callback = null;

	
	String GAMEID=null;
	String GAMETYPE=null;
	
	
	Activity activity;
	
	IabHelper mHelper;

	/**
	 * Array order defines the index passed to purchase() and reported back in every callback.
	 */
	private String[] _pids;
	/**
	 * Index of the most recent purchase() call, read later by the purchase and single-consume
	 * listeners.
	 */
	private int _idx;
	
	
	void tempFunc()
	{
		
		
	}
	
	
	public GoogleInapp( Activity act, String gameid, String gametype, String[] pids, GooglePurchaseCallback callback)
	{
		
		activity = act;
		
		GAMEID = gameid;
		GAMETYPE = gametype;
		
		_pids = pids;
		_callback = callback;
		
		
		mHelper = new IabHelper(act, gameid, gametype);
		mHelper.enableDebugLogging(true);

		Log.d(TAG, "Starting setup.");
		// Setup is asynchronous; if it fails the listener just returns, so no inventory query runs
		// and no price info is ever reported.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					return;
				}
				if (mHelper == null) {
					Log.e(TAG,"mHelper is Null !!");
					return;
				}
				Log.d(TAG, "Setup successful. Querying inventory.");
	
				List<String> additionalSkuList = new ArrayList<String>();
				
				// Every pid is listed so the query returns SkuDetails for each one, which the
				// price loop in mGotInventoryListener needs.
				for(int i=0;i<_pids.length;i++)
					additionalSkuList.add(_pids[i]);						
				try {

					
					mHelper.queryInventoryAsync(true,additionalSkuList,mGotInventoryListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}
	
	
	public void purchase(int idx)
	{
		// With six pids, idx 6 logs "limit is 5" and returns without launching anything.
		if(idx >= _pids.length ){
			Log.e(TAG,"error : over flow pid list ["+idx+"] limit is "+ (_pids.length-1));
			return;
		}
		// Stored before launching so the purchase listener can compare the returned SKU against
		// the requested pid.
		_idx = idx;

		try{
			// Uses request code 0; the result comes back through onActivityResult, which must be
			// forwarded here from the activity.
			mHelper.launchPurchaseFlow(activity, _pids[_idx], 0,
					mPurchaseFinishedListener);
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
	}
	
	
	public void onDestroy()
	{
		
        if (mHelper != null) {
        	try{
                mHelper.dispose();
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
               // A null mHelper is the signal every async listener checks before doing more work.
               mHelper = null;
        }

	}

	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
 
        // Pass on the activity result to the helper for handling
        if (mHelper == null) return;
        
        // Returns true when the helper recognised and handled the result.
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
		
	}
	
	

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				Log.e(TAG , "mHelper is null !!");
				return;
			}
			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG, "Query inventory was successful.");
			 

			try
			{

				if(_callback != null)
				{
					
					// Prices are joined in pid order, e.g. three pids give "A|B|C"; if any pid
					// lacks details, getPrice throws, the catch swallows it and no price string is
					// sent.
					String prices="";
					
					
					for(int i=0;i<_pids.length;i++)					
					{
						SkuDetails skui = inventory.getSkuDetails(_pids[i]);

						if(i==0)
							prices+=skui.getPrice();
						else
							prices+="|"+skui.getPrice();
						
					}
					
					
					_callback.inappPriceInfo(prices);

				}


			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
	        // Collect the owned products so they can be consumed.
	        List<Purchase> purchases = new ArrayList<Purchase>();

	        
			// Purchases still owned from earlier sessions are gathered here, so they are consumed
			// and reported again after each setup.
			for(String pid : _pids)
			{
		        if (inventory.hasPurchase(pid)) {
		            purchases.add(inventory.getPurchase(pid));   	
		        }
			}

	        
	        if(purchases.size() > 0)
	        {
	            Log.d(TAG, "We have inapp. Consuming it.");

	            
					try {
						// Consuming several at once reports them through
						// mConsumeMultiFinishedListener, which resolves each SKU to its own index.
						mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

	        }else{
	        	
	        	Log.d(TAG, "We have not inapp. in the Inventory");
	        	
	        }
			 
		}
	};

	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	    public void onConsumeFinished(Purchase purchase, IabResult result) {
	        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
	        
	        if (mHelper == null) return;
	        
	        if (result.isSuccess()) {
	            Log.d(TAG, "Consumption successful. Provisioning.");
	            if(_callback != null)
	            {
              	  // Reports _idx, the index saved by the last purchase() call, not one derived
              	  // from the consumed purchase.
              	  _callback.purchaseConsumed(_idx);
	            }
	            
	        }
	        
	        Log.d(TAG, "End consumption flow.");
	    }
	};
	

	
	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		

	    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
	        // Results are read by the same position as purchases, so result i belongs to purchase
	        // i.
	        for(int i=0; i < purchases.size(); i++){
	            if(results.get(i).isSuccess()){


	            	// find the index of the consumed sku
	            	int idx = 0;
	            	// The loop has no break, so the last matching pid wins; if no pid matches, idx
	            	// stays 0.
	            	for(int j=0;j < _pids.length; j++)
	            	{
	            		if(purchases.get(i).getSku().equals(_pids[j]))
	            		{
	             	        idx = j;
	            		}              	
	            	}

	            	

		            Log.d(TAG, "ConsumeMultifinish success");

		            if(_callback != null)
		            {
		               	 _callback.purchaseConsumed(idx);
		            }

	            }
	            else{
	            	Log.e(TAG, "ConsumeMultifinish fail. ");
	            }
	        }
	    }};
	
	
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	        
	        // if we were disposed of in the meantime, quit.
	        if (mHelper == null) return;
	        
	        if (result.isFailure()) {
	            return;
	        }
	        
	        
	        Log.d(TAG, "Purchase successful.");

	        // Only a SKU equal to the requested pid is reported and consumed; any other SKU is
	        // left untouched.
	        if (purchase.getSku().equals(_pids[_idx])) {
	            // the requested product was bought, so consume it.
	            Log.d(TAG, "Purchase is gas. Starting gas consumption.");
	            
	            
             if(_callback != null)
             {
            	 // purchaseFinished fires before consumption starts; purchaseConsumed follows
            	 // later from mConsumeFinishedListener.
            	 _callback.purchaseFinished(_idx);
             }
	            
	            
	            try {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
	            
	        }
	        
	    }
	};

}
