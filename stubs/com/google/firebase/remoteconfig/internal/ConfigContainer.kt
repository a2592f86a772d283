// Stands in for Firebase Remote Config's internal.ConfigContainer (an empty config).
package com.google.firebase.remoteconfig.internal

class ConfigContainer
