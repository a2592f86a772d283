// Stands in for Firebase's AbtComponent, the component its registrar builds.
package com.google.firebase.abt.component

class AbtComponent
