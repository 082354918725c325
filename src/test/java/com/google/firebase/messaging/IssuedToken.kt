package com.google.firebase.messaging

import android.content.Context
import com.google.firebase.FirebaseApp

/** FirebaseMessaging's own token store (kept once per process, as FirebaseMessaging keeps it). */
private fun fcmStore(): Store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
    .apply { isAccessible = true }.invoke(null, FirebaseApp.getInstance().applicationContext) as Store

/**
 * Leaves [token] where FCM keeps the token it has issued to this install (for this app version), as after
 * FCM's registration; FirebaseMessaging.getToken() then answers it without the network, which Robolectric
 * does not have.
 */
fun issueFcmToken(token: String) {
    val app = FirebaseApp.getInstance()
    fcmStore().saveToken("", Metadata.getDefaultSenderId(app), token, Metadata(app.applicationContext).appVersionCode)
}
