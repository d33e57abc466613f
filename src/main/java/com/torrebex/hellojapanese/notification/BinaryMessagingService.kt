/*
 * Subclasses FirebaseMessagingService without overriding anything, so the inherited behaviour
 * handles every message.
 */
package com.torrebex.hellojapanese.notification

import com.google.firebase.messaging.FirebaseMessagingService

class BinaryMessagingService : FirebaseMessagingService()
