/*
 * Opens an asset file and decodes it into a Bitmap. A missing file throws from open, and an
 * undecodable one fails at the !! check.
 */
package free.vpn.proxy.unlimited.connectvpn.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object CommonUtil {
    fun loadImageFromAssets(context: Context,assetPath:String): Bitmap {
        val inputStream = context.assets.open(assetPath)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
        return bitmap!!
    }
}
