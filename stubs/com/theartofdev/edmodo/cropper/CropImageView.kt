// Stands in for the image cropper's CropImageView (com.theartofdev.edmodo.cropper): only its option enums,
// which CropImage.ActivityBuilder takes.
package com.theartofdev.edmodo.cropper

class CropImageView private constructor() {
    enum class Guidelines { OFF, ON_TOUCH, ON }
    enum class CropShape { RECTANGLE, OVAL }
}
