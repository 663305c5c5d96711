/*
 * Holds an app's name, package name, icon and mutable selection flag.
 */
package app.bean

import android.graphics.drawable.Drawable

data class AppBean(val name:String,val packName:String,val icon:Drawable,var isSelect:Boolean)
