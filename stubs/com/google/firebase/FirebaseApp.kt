// Stands in for Firebase common's FirebaseApp (Firebase is not served): initializeApp builds each registrar's
// components through the component factories the registrars hand over.
package com.google.firebase

import android.content.Context
import com.google.android.material.internal.SharedHelpers
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.remoteconfig.RemoteConfigRegistrar

@Suppress("UNCHECKED_CAST")
class FirebaseApp(private val name: String = "[DEFAULT]") {
    private val instances = ArrayList<Any>()

    /**
     * Returns the bare name, unlike Firebase, where the persistence key encodes the name together
     * with the application ID.
     */
    fun getPersistenceKey(): String = name

    fun <T> get(type: Class<T>): T? = instances.firstOrNull { type.isInstance(it) } as T?

    companion object {
        private var app: FirebaseApp? = null

        // An app that was never initialized fails here with a NullPointerException from !!, where
        // Firebase throws IllegalStateException.
        @JvmStatic
        fun getInstance(): FirebaseApp = app!!

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = FirebaseApp().also { app ->
            val container = object : ComponentContainer {
                override fun <T> get(anInterface: Class<T>): T =
                    (if (anInterface.isInstance(context)) context else if (anInterface == FirebaseApp::class.java) app else app.get(anInterface)!!) as T
                override fun <T> setOf(anInterface: Class<T>): Set<T> = app.instances.filter { anInterface.isInstance(it) }.toSet() as Set<T>
                override fun <T> getProvider(anInterface: Class<T>): Provider<T> = Provider { get(anInterface) }
            }
            val common = object : ComponentRegistrar {
                override val components = listOf(DefaultUserAgentPublisher.component(), DefaultHeartBeatController.component())
            }
            val registrars = listOf(common, AbtRegistrar(), TransportRegistrar(), FirebaseInstallationsRegistrar(),
                FirebaseMessagingRegistrar(), FirebasePerfRegistrar(), RemoteConfigRegistrar())
            for (registrar in registrars) for (component in SharedHelpers().processRegistrar(registrar)) app.instances.add(component.factory.create(container)!!)
            // A second call quietly replaces the stored app, whereas Firebase throws when the
            // default name is initialized twice.
            this.app = app
        }
    }
}
