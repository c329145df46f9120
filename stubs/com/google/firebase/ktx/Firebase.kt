// Stand-in for Firebase KTX (com.google.firebase.ktx.Firebase): not served here. Extension properties hang off it.
package com.google.firebase.ktx

object Firebase
