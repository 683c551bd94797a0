package com.evvolia.plugins;

import android.content.Intent;

public class FacebookPage {

	static final String PAGE = "https://www.facebook.com/examplestudio";

	public static Intent openFacebookPage(boolean app)
	{
		return callShop.help(app ? "fb://facewebmodal/f?href=" + PAGE : PAGE);
	}
}
