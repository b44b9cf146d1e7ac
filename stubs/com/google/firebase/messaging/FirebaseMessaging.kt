// Plain stand-in for Firebase Messaging: e() tells if auto-init is on.
package com.google.firebase.messaging

class FirebaseMessaging(private val autoInit: Boolean) { fun e() = autoInit }
