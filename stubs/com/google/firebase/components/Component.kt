// Stands in for Firebase components' Component (only its factory is used).
package com.google.firebase.components

class Component<T>(val factory: ComponentFactory<T>)
