// Stands in for Firebase's FirebasePerformance, the component its registrar builds.
package com.google.firebase.perf

class FirebasePerformance
