/*
 * Shows a screen with two tappable rows, one starting ActCreateevent and the other ActEntercode,
 * and adds the menu_item entries to the host's options menu. Both click listeners are attached in
 * onCreateView right after inflation, and the fragment keeps no other state between calls.
 */
package com.event.esy_share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.event.esy_share.R;
import com.event.esy_share.activity.ActCreateevent;
import com.event.esy_share.activity.ActEntercode;

public class New_Event_Fragment extends Fragment {
	LinearLayout linnavcreateevent, linnaventercode;
	
	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View rootView = inflater.inflate(R.layout.new_event_fragment, container, false);
		// Without this call the framework never invokes onCreateOptionsMenu below, so the
		// menu_item entries would not appear.
		setHasOptionsMenu(true);
			
		linnavcreateevent = (LinearLayout) rootView.findViewById(R.id.lin_nav_createevent);
		linnavcreateevent.setOnClickListener(new View.OnClickListener() 
		{            
	        public void onClick(View v) 
	        {
	        	Intent intent = new Intent(getActivity(), ActCreateevent.class);          
            	startActivity(intent);
	        }    
	    });
		
		linnaventercode = (LinearLayout) rootView.findViewById(R.id.lin_nav_entercode);
		linnaventercode.setOnClickListener(new View.OnClickListener() 
		{            
	        public void onClick(View v) 
	        {
	        	Intent intent = new Intent(getActivity(), ActEntercode.class);          
            	startActivity(intent);
	        }    
	    });
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflating before calling super places these items ahead of anything the base
		// implementation adds.
		inflater.inflate(R.menu.menu_item, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

}
