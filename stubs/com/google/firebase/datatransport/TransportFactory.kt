// Stands in for Firebase's TransportFactory, the component its registrar builds.
package com.google.firebase.datatransport

class TransportFactory
