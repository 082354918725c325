package net.torlatra.appsales.utils

import com.bumptech.glide.module.AppGlideModule

/**
 * The Glide module to be used in the project.
 */
class AppsFreeGlideModule : AppGlideModule()
