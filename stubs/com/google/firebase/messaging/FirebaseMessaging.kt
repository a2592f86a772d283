// Stands in for Firebase's FirebaseMessaging, the component its registrar builds.
package com.google.firebase.messaging

class FirebaseMessaging
