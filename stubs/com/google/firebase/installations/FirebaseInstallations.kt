// Stands in for Firebase's FirebaseInstallations, the component its registrar builds.
package com.google.firebase.installations

class FirebaseInstallations
