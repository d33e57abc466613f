// Stand-in for Firebase's push messaging service, which can't be had here: a plain Android
// Service that delivers no messages.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
