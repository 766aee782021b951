/*
 * Lists the signed-in user's notifications in a RecyclerView and routes a tap on one to the photo,
 * event list or comment screen it refers to. onCreateView reads the stored User, builds the empty
 * list and adapter, then starts the fetch, whose callback appends parsed items to that same list
 * and refreshes the adapter. A tap on an item whose is_read is "1" first sends a read request and
 * navigates only once the server answers with status "true"; other items navigate at once. The
 * options menu shows a badge with the notification count kept in shared preferences.
 */
package com.event.esy_share.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.activity.Act_comment;
import com.event.esy_share.activity.BadgeDrawable;
import com.event.esy_share.activity.MainActivity;
import com.event.esy_share.adapter.NotificationAdapter;
import com.event.esy_share.displayingbitmaps.ui.ImageDetailActivity;
import com.event.esy_share.logger.Log;
import com.event.esy_share.model.Notificationitem;
import com.event.esy_share.model.User;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.NotificationReadServices;
import com.event.esy_share.service.Notificationservices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification_Fragment extends Fragment implements
		NotificationAdapter.ItemListener {

	private RecyclerView rec_notification;
	private Intent intent;
	private MenuItem itemCart;
	private ImageView back;
	/**
	 * Static, so every instance of this fragment shares the most recently inflated menu icon.
	 */
	private static LayerDrawable icon;
	private NotificationAdapter notificationadpter;
	private ProgressBar progressbar;
	private User user;
	/**
	 * Handed to the adapter by reference: the fetch appends to it and readNotification replaces
	 * entries in place, so it must stay the instance the adapter holds.
	 */
	private ArrayList<Notificationitem> notificationArrayList;
	/**
	 * Only the create_event branches assign it; the replace step after each dispatch runs whenever
	 * it is non-null.
	 */
	Fragment fragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.notification_navigation_drawer, container, false);
		setHasOptionsMenu(true);
		// Read once per view creation; its user_id keys the fetch and is passed to the comment
		// screen.
		user = AppSharedPreferences
				.getSharePreference(getActivity())
				.getUser();
		progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);

		rec_notification = (RecyclerView) rootView.findViewById(R.id.rcy_notificationlist);
        // Must run before getAllNotification, whose callback appends into notificationArrayList
        // and notifies notificationadpter; both are null until this call.
        fillNotificationAdapter();
        getAllNotification();
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);

		itemCart = menu.findItem(R.id.action_cart);
		// The cast expects the action_cart icon in main_menu to be a layer-list with an ic_badge
		// layer, which setBadgeCount writes into.
		icon = (LayerDrawable) itemCart.getIcon();
		setBadgeCount(getActivity(), icon, AppSharedPreferences
				.getSharePreference(getActivity()).getNotificationCount());

	}

	/**
	 * Puts a BadgeDrawable showing count into the ic_badge layer of icon. An existing
	 * BadgeDrawable in that layer is reused and only its count changes; any other drawable there,
	 * or none, is replaced by a new one. mutate() gives icon its own state, so the change does not
	 * spread to other drawables loaded from the same resource.
	 */
	public static void setBadgeCount(Context context, LayerDrawable icon,
			String count) {

		BadgeDrawable badge;

		// Reuse drawable if possible
		Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
		if (reuse != null && reuse instanceof BadgeDrawable) {
			badge = (BadgeDrawable) reuse;
		} else {
			badge = new BadgeDrawable(context);
		}

		badge.setCount(count);
		icon.mutate();
		icon.setDrawableByLayerId(R.id.ic_badge, badge);
	}

	private void getAllNotification() {
		progressbar.setVisibility(View.VISIBLE);
		Notificationservices.getAllNotification(getActivity(),
				user.getUser_id(), progressbar,
				new APIService.Success<JSONObject>() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A null response or a status other than "true" adds nothing, but the
							// adapter is still notified below.
							if (response != null) {
								if (response.getString("status").equals(
										"true")) {
									JSONArray jsonArray = response
											.getJSONArray("data");
									Log.e("Response_Notification--->", ""
											+ response);

									// Results are appended, not replaced. The list starts empty
									// only because fillNotificationAdapter builds a fresh one on each
									// onCreateView.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jobj = jsonArray
												.getJSONObject(i);
										Notificationitem notificationitem = new Notificationitem();
										// getString throws when a key is absent, which ends the
										// loop. Items added before that point stay in the list,
										// and the catch below refreshes the adapter for them.
										notificationitem.setId(jobj
												.getString("id"));
										notificationitem.setName(jobj
												.getString("name"));
										notificationitem
												.setProfile_img(jobj
														.getString("profile_img"));
										notificationitem.setMessage(jobj
												.getString("message"));
										notificationitem.setIs_read(jobj
												.getString("is_read"));
										notificationitem
												.setNotification_date(jobj
														.getString("notification_date"));
										notificationitem
												.setEvent_id(jobj
														.getString("event_id"));
										notificationitem
												.setEvent_name(jobj
														.getString("event_name"));
										notificationitem
												.setPhoto_id(jobj
														.getString("photo_id"));
										notificationitem
												.setNotification_type(jobj
														.getString("notification_type"));

										notificationArrayList
												.add(notificationitem);

									}
								}

							}
							notificationadpter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							notificationadpter.notifyDataSetChanged();
						}

					}
				});
	}

	private void fillNotificationAdapter() {
		notificationArrayList = new ArrayList<>();
		// Passing this fragment as the ItemListener routes taps on list rows to onItemClick.
		notificationadpter = new NotificationAdapter(getActivity(), notificationArrayList,this);  
		LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
		rec_notification.setLayoutManager(layoutManager);		
		rec_notification.setItemAnimator(new DefaultItemAnimator());
		rec_notification.setAdapter(notificationadpter);
	}

	/**
	 * Sends a read request for the item's id. On status "true" it marks the item "0", writes it
	 * back at pos, then navigates by notification type, as onItemClick does for other items. pos
	 * must still index this item when the callback runs, because set overwrites whatever entry is
	 * there. An exception in the callback is only printed, and the adapter is then not notified.
	 */
	private void readNotification(final Notificationitem notificationitem, final int pos) {
		progressbar.setVisibility(View.VISIBLE);
		NotificationReadServices.readNotification(getActivity(), notificationitem.getId(), progressbar, new APIService.Success<JSONObject>()
		{

			@Override
			public void onSuccess(JSONObject response)
			{
				try
				{
					if (response != null)
					{
						if (response.getString("status").equals("true"))
						{
							notificationitem.setIs_read("0");
	  						notificationArrayList.set(pos, notificationitem);
		                    MainActivity.getNotificationCount();
		                    String title = "All Events";
							// This path sends extra_image, eventID and event_name only, without
							// the From and PhotoID extras that onItemClick adds.
							if (notificationitem.getNotification_type().equals("like"))
							{
								Intent i = new Intent(getActivity(), ImageDetailActivity.class);
						        i.putExtra("extra_image", notificationitem.getPhoto_id());
						        i.putExtra("eventID", notificationitem.getEvent_id());
						        i.putExtra("event_name",notificationitem.getEvent_name());
						        getActivity().startActivity(i);
							}
							else if (notificationitem.getNotification_type().equals("create_event"))
							{
								Bundle args = new Bundle();
								args.putString("From", "All");
								fragment = new Event_Fragment();
								fragment.setArguments(args); 
								title = getString(R.string.Event);
								
							}
							else {
								
								// Every type other than like and create_event, including unknown
								// ones, opens the comment screen.
								Intent intent = new Intent(getActivity(),
										Act_comment.class);
								intent.putExtra("PhotoID",
										notificationitem.getPhoto_id());
								intent.putExtra("userID", user.getUser_id());
								intent.putExtra("eventID", notificationitem.getEvent_id());
								startActivity(intent);
							}
							// The action bar title changes only when a fragment replaces
							// container_body; the activity branches leave it as it was.
							if(fragment != null) {  
					            FragmentManager fragmentManager = getFragmentManager();  
					            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
					            fragmentTransaction.replace(R.id.container_body, fragment);  
					            fragmentTransaction.commit();  
					            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
					        }
						}
					}
					notificationadpter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onItemClick(Notificationitem item, int position)
	{
		// "1" goes through the server round trip first; any other value, including the "0" set by
		// readNotification, navigates immediately.
		if (item.getIs_read().equals("1"))
		{
			readNotification(item, position);
			Log.e("read_value", ""+item.getIs_read());
			System.out.println("read_notification"+item.getIs_read());
		}
		else
		{
			String title = "All Events";
			if (item.getNotification_type().equals("like"))
			{
				Intent i = new Intent(getActivity(), ImageDetailActivity.class);
		        i.putExtra("extra_image", item.getPhoto_id());
		        // PhotoID repeats the photo id already sent as extra_image, under the key this
		        // path adds.
		        i.putExtra("From", "Notification");
		        i.putExtra("PhotoID", item.getPhoto_id());
				i.putExtra("eventID", item.getEvent_id());
				i.putExtra("event_name",item.getEvent_name());
		        getActivity().startActivity(i);
			}
			else if (item.getNotification_type().equals("create_event"))
			{
				Bundle args = new Bundle();
				fragment = new Event_Fragment();
				fragment.setArguments(args); 
				args.putString("From", "All");
				fragment = new Event_Fragment();
				fragment.setArguments(args); 
				title = getString(R.string.Event);
				
			}
			else
			{
				Intent intent = new Intent(getActivity(),
						Act_comment.class);
				intent.putExtra("PhotoID", item.getPhoto_id());
				intent.putExtra("userID", user.getUser_id());
				intent.putExtra("eventID", item.getEvent_id());
				startActivity(intent);
			}
			
			if(fragment != null) {  
	            FragmentManager fragmentManager = getFragmentManager();  
	            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
	            fragmentTransaction.replace(R.id.container_body, fragment);  
	            fragmentTransaction.commit();  
	            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
	            
	        }
			
		}
		

	}

}
