/*
 * Runs in the background: it lazily gets the storage singleton, reads a token and user id from its
 * arguments, builds that user's favorite-list URL and returns true, or stores the exception in the
 * base task and returns false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.data.StorageManager;

public class CollectionTask extends CommonTask {

    private StorageManager store;
    private Context context;

    protected Boolean loadFavorites(Object... params) {
        try {
            if (store == null) {
                store = StorageManager.getInstance(context);
            }

            // params[0] must be the token and params[1] the user id; too few arguments or a null
            // one throws, which is caught below and yields false.
            String token = params[0].toString();
            String uid = params[1].toString();
            String url = "http://tour-api.example/api/v1/user/" + uid + "/favoritelist.json?";

            return true;

        } catch (Exception e) {
            excption = e;
        }

        return false;
    }

    protected CollectionTask() {
        super(null);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return loadFavorites(params);
    }
}
