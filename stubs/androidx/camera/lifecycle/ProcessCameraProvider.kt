// Stands in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (camera-lifecycle). No device:
// one stand-in Camera per lens; binding sets each use case's camera, unbinding (or the owner's
// destruction) clears it.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val cameras = HashMap<Int, Camera>()
    private val bound = LinkedHashMap<UseCase, LifecycleOwner>()
    private val observed = HashSet<LifecycleOwner>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, useCaseGroup: UseCaseGroup): Camera =
        bindToLifecycle(owner, selector, *useCaseGroup.useCases.toTypedArray())

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase?): Camera {
        // Any lens gets a camera here, whereas CameraX throws when no device camera matches the
        // selector.
        val camera = cameras.getOrPut(selector.lensFacing) { Camera(selector.lensFacing) }
        for (useCase in useCases.filterNotNull()) {
            require(useCase.camera == null || useCase.camera === camera) { "Use case $useCase already bound to a different camera." }
        }
        // Binding to a destroyed owner quietly binds nothing here, whereas CameraX throws
        // IllegalArgumentException.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return camera
        if (observed.add(owner)) owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                observed.remove(source)
                unbind(bound.filterValues { it === source }.keys)
            }
        })
        for (useCase in useCases.filterNotNull()) {
            useCase.camera = camera
            bound[useCase] = owner
        }
        return camera
    }

    fun unbindAll() = unbind(bound.keys)

    private fun unbind(useCases: Collection<UseCase>) {
        for (useCase in useCases.toList()) {
            useCase.camera = null
            bound.remove(useCase)
        }
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        /** The provider is ready at once: the returned future is already done. */
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
