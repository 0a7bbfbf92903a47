package com.evvevex.buddies.controllers.activities

/**
 * Top-level and nullable, so callers must handle the case where no instance is stored.
 */
var mainActivityInstance: MainActivity? = null
