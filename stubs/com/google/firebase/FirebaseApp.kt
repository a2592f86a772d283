// Stands in for Firebase common's FirebaseApp (Firebase is not served).
package com.google.firebase

class FirebaseApp(private val name: String = "[DEFAULT]") {
    fun getPersistenceKey(): String = name
}
