// Stands in for Firebase common's heartbeatinfo.HeartBeatConsumer.
package com.google.firebase.heartbeatinfo

interface HeartBeatConsumer
