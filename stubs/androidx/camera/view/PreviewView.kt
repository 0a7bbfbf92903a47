// Stands in for CameraX's androidx.camera.view.PreviewView (camera-view). No device: while a Preview is
// bound to a camera, the view shows that camera's plain scene colour; black otherwise.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val surfaceProvider = Preview.SurfaceProvider { frameColor -> post { setBackgroundColor(frameColor ?: Color.BLACK) } }
}
