// Stand-in for the app's deployed Cloud Functions (this app's own server logic), run by the FirebaseFunctions
// stand-in. Each callable is registered here with functions.register("name") { data -> result }.
package com.google.firebase.functions

object Callables {
    /** Called once for each FirebaseFunctions instance (region) when it is first made. */
    fun register(functions: FirebaseFunctions) {
        registerAuthCallables(functions)
        registerUploadCallables(functions)
        registerMainCallables(functions)
        registerRecapCallables(functions)
        registerAccountCallables(functions)
        registerSocialCallables(functions)
    }
}
