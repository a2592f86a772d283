// Stands in for Firebase's RemoteConfigComponent, the component its registrar builds.
package com.google.firebase.remoteconfig

class RemoteConfigComponent
