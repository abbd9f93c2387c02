// Stand-in for the maker's library service that MainActivity starts: the library is not to be had,
// so this plain service only lets that start go through and does nothing.
package com.hn.home_lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceLove extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
