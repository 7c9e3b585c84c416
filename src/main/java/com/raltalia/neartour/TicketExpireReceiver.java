/*
 * Handles the ticket-expiry broadcast by re-signing the cached user and then publishing the
 * resulting login state.
 */
package com.raltalia.neartour;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltalia.neartour.models.User;

class TicketExpireReceiver extends BroadcastReceiver {

	final MayiApplication application;

	TicketExpireReceiver(MayiApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Does nothing if no user is cached or stored.
		User user = MayiApplication.getCurrentUser();
		if (user != null) {
			user.resignUser(user.getUserType());
			if( user.getUserType() == User.UserType.UserTypeNone){
				MayiApplication.setCurrentUser(null);
			}else{
				// Setting null and then the user again sends a logout broadcast followed by a
				// login broadcast, and saves the user afresh.
				MayiApplication.setCurrentUser(null);
				MayiApplication.setCurrentUser(user);
			}
		}
	}

}
