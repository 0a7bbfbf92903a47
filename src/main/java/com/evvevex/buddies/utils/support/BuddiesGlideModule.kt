package com.evvevex.buddies.utils.support

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp and GlideOptions in this
 * package from it; the default configuration is kept.
 */
@GlideModule
class BuddiesGlideModule : AppGlideModule()
