/*
 * Annotated module from which Glide generates its app-level API.
 */
package com.solnonia.mytracker

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
