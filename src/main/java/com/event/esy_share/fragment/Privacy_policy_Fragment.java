/*
 * Shows the privacy policy page in a WebView with JavaScript enabled and adds the menu_item
 * entries to the host's options menu.
 */
package com.event.esy_share.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.event.esy_share.R;

public class Privacy_policy_Fragment extends Fragment {
	WebView conditionfr;
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View rootView = inflater.inflate(R.layout.privacy_condition_fragment, container, false);
		// Needed for onCreateOptionsMenu below to be called at all.
		setHasOptionsMenu(true);	
		
		conditionfr = (WebView) rootView.findViewById(R.id.webview_terms_conditionfr);
        conditionfr.getSettings().setJavaScriptEnabled(true);
        conditionfr.loadUrl(String.valueOf(R.raw.esyshare));
        conditionfr.loadUrl("http://app-site.example/privacy_policy.html");
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
        // to an external browser.
        conditionfr.setWebViewClient(new WebViewClient());		
	
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_item, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

}
